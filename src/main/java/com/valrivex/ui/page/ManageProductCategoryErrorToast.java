/*
 * Runnable that shows a short toast saying product category information could not be received,
 * then finishes ManageProduct, since the page cannot continue without it.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ManageProductCategoryErrorToast implements Runnable {
    final ManageProduct product;

    ManageProductCategoryErrorToast(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        Toast.makeText(product, "خطایی در دریافت اطلاعات دسته محصول رخ داد.", Toast.LENGTH_SHORT).show();
        product.finish();
    }
}
