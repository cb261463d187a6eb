/*
 * Puts owner.bitmap into imageView, reading the field when run rather than when constructed.
 */
package com.valrivex.ui.widget;

class SetFirstImageRunnable implements Runnable {
    final PhotoWidget owner;

    SetFirstImageRunnable(PhotoWidget owner) {
        this.owner = owner ;
    }

    public void run() {
        owner . imageView . setImageBitmap(owner . bitmap);
    }
}
