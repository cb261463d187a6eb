/*
 * Refreshes the ManageProduct list. With zero products it shows the empty-state view and hides the
 * list; otherwise it attaches a new adapter over the products and swaps the two views' visibility
 * back.
 */
package com.valrivex.ui.page;

import android.view.View;

class ProductListRefresher implements Runnable {
    final ManageProduct product;

    ProductListRefresher(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        if (this.product.products.length == 0) {
            this.product.emptyProductsView.setVisibility(View.VISIBLE);
            this.product.productList.setVisibility(View.GONE);
        }
        else {
            // A new adapter is built on each refresh, with appId passed as its request id.
            ProductItemAdapter adapter = new ProductItemAdapter(this.product, this.product.appId, this.product.products);
            this.product.productList.setAdapter(adapter);
            this.product.emptyProductsView.setVisibility(View.GONE);
            this.product.productList.setVisibility(View.VISIBLE);
        }
    }
}
