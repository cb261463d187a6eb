/*
 * Runnable that rebuilds a ManageProduct screen by calling its initContent; it does not set a
 * content view itself.
 */
package com.valrivex.ui.page;

class ManageProductRefresh implements Runnable{
    final ManageProduct product;

    ManageProductRefresh(final ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        this.product.initContent();
    }
}
