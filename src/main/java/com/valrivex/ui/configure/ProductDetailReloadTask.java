/*
 * Reruns ConfigureProductDetail.initContent whenever this Runnable executes, so its content is
 * built again.
 */
package com.valrivex.ui.configure;

class ProductDetailReloadTask implements Runnable {
    final ConfigureProductDetail detail;
    ProductDetailReloadTask(ConfigureProductDetail d) {
        detail=d;
    }
    @Override
    public void run() {
        detail.initContent();
    }
}
