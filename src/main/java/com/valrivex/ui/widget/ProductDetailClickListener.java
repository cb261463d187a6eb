/*
 * Opens the ProductDetail page for the owning product widget, passing its app id and product id as
 * the appId and productId extras of an intent started from the widget's activity.
 */
package com.valrivex.ui.widget;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.page.ProductDetail;

class ProductDetailClickListener implements android.view.View.OnClickListener {

    final ProductWidget owner;

    ProductDetailClickListener(ProductWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ProductDetail.class);
        intent.putExtra("appId", owner.appId);
        intent.putExtra("productId", owner.productId);
        owner.activity.startActivity(intent);
    }
}
