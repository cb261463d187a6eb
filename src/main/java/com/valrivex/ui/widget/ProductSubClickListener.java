/*
 * Opens ProductDetail for one sub-item of a product: the intent carries the owning widget's app id
 * and product id, plus this sub-item record's kind under the productSubId extra.
 */
package com.valrivex.ui.widget;

import android.content.Intent;
import android.view.View;

import app.chunk.ScaledRecord;

import com.valrivex.ui.page.ProductDetail;

class ProductSubClickListener implements android.view.View.OnClickListener {

    final ProductWidget owner;
    final ScaledRecord product;

    ProductSubClickListener(ProductWidget owner, ScaledRecord product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ProductDetail.class);
        intent.putExtra("appId", owner.appId);
        intent.putExtra("productId", owner.productId);
        intent.putExtra("productSubId", product.kind);
        owner.activity.startActivity(intent);
    }
}
