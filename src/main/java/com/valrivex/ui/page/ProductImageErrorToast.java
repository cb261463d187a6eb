/*
 * Shows a short toast on the ProductDetail page reporting that saving the product image failed.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ProductImageErrorToast implements Runnable {
    final ProductDetail detail;

    ProductImageErrorToast(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        Toast.makeText(this.detail, "خطایی در ثبت تصویر محصول رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
