/*
 * Hides ConfigureProduct's progress dialog when run, and rebuilds no content.
 */
package com.valrivex.ui.configure;

class ProductReloadTask implements Runnable {
    final ConfigureProduct product;
    ProductReloadTask(ConfigureProduct c) {
        product=c;
    }
    @Override
    public void run() {
        product.hideProgressDialog();
    }
}
