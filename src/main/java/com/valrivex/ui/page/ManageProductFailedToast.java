/*
 * Runnable that shows a long toast with the fixed text "Failed" on the ManageProduct activity,
 * without closing it.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ManageProductFailedToast implements Runnable {
    final ManageProduct product;

    ManageProductFailedToast(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        Toast.makeText(product, "Failed", Toast.LENGTH_LONG).show();
    }
}
