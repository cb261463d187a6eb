/*
 * Runnable that shows a short toast saying the latest products list could not be fetched;
 * ManageProduct stays open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ManageProductLoadErrorToast implements Runnable {
    final ManageProduct product;

    ManageProductLoadErrorToast(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        Toast.makeText(product, "خطایی در دریافت لیست آخرین محصولات رخ داد.",
                Toast.LENGTH_SHORT).show();
    }
}
