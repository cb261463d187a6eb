/*
 * Finishes the ConfigureProductDetail activity when run, just as ProductDetailFinishTask does.
 */
package com.valrivex.ui.configure;

class ProductDetailCloseTask implements Runnable {
    final ConfigureProductDetail detail;
    ProductDetailCloseTask(ConfigureProductDetail d) {
        detail=d;
    }
    @Override
    public void run() {
        detail.finish();
    }
}
