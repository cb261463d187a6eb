/*
 * Finishes ConfigureProductDetail when run without setting a result, unlike ProductFinishTask.
 */
package com.valrivex.ui.configure;

class ProductDetailFinishTask implements Runnable {
    final ConfigureProductDetail detail;
    ProductDetailFinishTask(ConfigureProductDetail d) {
        detail=d;
    }
    @Override
    public void run() {
        detail.finish();
    }
}
