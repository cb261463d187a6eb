/*
 * Runnable posted to the UI thread that shows the view's current bitmap in its image view.
 */
package com.valrivex.ui.item;

class BitmapUpdater implements Runnable {
    final MessageView view;

    BitmapUpdater(MessageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.imageView.setImageBitmap(this.view.bitmap);
    }
}
