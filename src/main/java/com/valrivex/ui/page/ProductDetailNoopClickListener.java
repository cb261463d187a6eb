package com.valrivex.ui.page;

import android.view.View;

/**
 * The add-to-cart button of ProductDetail; adding to the cart is not wired up here, so a tap does nothing.
 */
class ProductDetailNoopClickListener implements View.OnClickListener {
    final ProductDetail detail;

    ProductDetailNoopClickListener(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
    }
}
