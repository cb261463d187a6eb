/*
 * Shows a short fixed error toast on the Configure activity when run; it changes no state and
 * keeps the screen open.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ImageAddErrorToast implements Runnable {
    final Configure configure;
    ImageAddErrorToast(Configure c) {
        configure=c;
    }
    @Override
    public void run() {
        Toast.makeText(configure,"خطایی در ثبت تصویر رخ داد.",Toast.LENGTH_SHORT).show();
    }
}
