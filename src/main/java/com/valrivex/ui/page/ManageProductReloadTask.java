/*
 * Runnable that rebuilds the ManageProduct page content by calling its initContent.
 */
package com.valrivex.ui.page;

class ManageProductReloadTask implements Runnable {
    final ManageProduct product;

    ManageProductReloadTask(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        product.initContent();
    }
}
