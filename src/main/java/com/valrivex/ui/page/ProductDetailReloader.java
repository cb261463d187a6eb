/*
 * Calls showContent on the held ProductDetail page when run, as a queued task.
 */
package com.valrivex.ui.page;

class ProductDetailReloader implements Runnable {
    final ProductDetail detail;

    ProductDetailReloader(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        this.detail.showContent();
    }
}
