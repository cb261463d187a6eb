/*
 * Decodes the image bytes held in a Block2's sealed body and shows the resulting bitmap in
 * ProductDetail's imageView.
 */
package com.valrivex.ui.page;

import android.graphics.BitmapFactory;

import app.chunk.Block2;

class MessageTask implements Runnable{
    final Block2 block;
    final ProductDetail detail;

    MessageTask(final ProductDetail detail, final Block2 block) {
        this.detail = detail;
        this.block = block;
    }

    @Override
    public void run() {
        final byte[] d = this.block.sealed.body;
        // decodeByteArray returns null for bytes it cannot decode, and setting a null bitmap
        // clears the view.
        this.detail.imageView.setImageBitmap(BitmapFactory.decodeByteArray(d, 0, d.length));
    }
}
