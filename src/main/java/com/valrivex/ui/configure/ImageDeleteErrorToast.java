/*
 * Shows a short fixed error toast on Configure when run, leaving the activity and its state
 * untouched.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ImageDeleteErrorToast implements Runnable {
    final Configure configure;
    ImageDeleteErrorToast(Configure c) {
        configure=c;
    }
    @Override
    public void run() {
        Toast.makeText(configure,"خطایی در حذف تصویر رخ داد.",Toast.LENGTH_SHORT).show();
    }
}
