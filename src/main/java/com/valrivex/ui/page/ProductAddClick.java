/*
 * Click listener that opens ConfigureProduct with the "add" and "fromProduct" flags set, for the
 * ManageProduct screen's app. It uses request code 43, so the result returns to that screen.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.configure.ConfigureProduct;

class ProductAddClick implements View.OnClickListener{
    final ManageProduct product;

    ProductAddClick(final ManageProduct product) {
        this.product = product;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.product, ConfigureProduct.class);
        intent.putExtra("appId", this.product.appId);
        intent.putExtra("add", true);
        intent.putExtra("fromProduct", true);
        this.product.startActivityForResult(intent, 43);
    }
}
