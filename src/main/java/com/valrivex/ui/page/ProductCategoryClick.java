/*
 * Click listener that opens a nested ManageProduct screen for the Section2 stored as the clicked
 * view's tag. It passes the same appId, the section's version as catId and the current categoryId
 * as fromCat.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

import app.chunk.Section2;

class ProductCategoryClick implements View.OnClickListener{
    final ManageProduct product;

    ProductCategoryClick(final ManageProduct product) {
        this.product = product;
    }

    @Override
    public void onClick(final View view) {
        final Section2 tag = (Section2)view.getTag();
        // Views with no tag do nothing.
        if (tag == null) {
            return;
        }
        final Intent intent = new Intent(this.product, ManageProduct.class);
        intent.putExtra("appId", this.product.appId);
        intent.putExtra("catId", tag.version);
        intent.putExtra("fromCat", this.product.categoryId);
        this.product.startActivity(intent);
    }
}
