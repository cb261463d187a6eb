/*
 * Puts owner.bitmap into previewView; the bitmap is read at run time, so the latest assignment is
 * what shows.
 */
package com.valrivex.ui.widget;

class SetSecondImageRunnable implements Runnable {
    final PhotoWidget owner;

    SetSecondImageRunnable(PhotoWidget owner) {
        this.owner = owner ;
    }

    public void run() {
        owner . previewView . setImageBitmap(owner . bitmap);
    }
}
