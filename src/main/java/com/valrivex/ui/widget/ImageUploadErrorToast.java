/*
 * Shows a short toast reporting an image error, using the owning PhotoWidget's activity as its
 * context.
 */
package com.valrivex.ui.widget;

import android.widget.Toast;

class ImageUploadErrorToast implements Runnable {
    final PhotoWidget owner;

    ImageUploadErrorToast(PhotoWidget owner) {
        this.owner = owner ;
    }

    public void run() {
        Toast.makeText(owner . activity , "خطایی در ثبت تصویر رخ داد." , Toast.LENGTH_SHORT) . show();
    }
}
