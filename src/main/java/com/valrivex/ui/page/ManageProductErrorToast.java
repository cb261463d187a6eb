/*
 * Runnable that shows a long toast reading only "error" on ManageProduct; unlike the category
 * error, it leaves the page open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ManageProductErrorToast implements Runnable {
    final ManageProduct product;

    ManageProductErrorToast(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        Toast.makeText(product, "خطا", Toast.LENGTH_LONG).show();
    }
}
