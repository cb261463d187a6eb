/*
 * Runs on the UI thread after a product loads and copies the loaded record into the owner's views:
 * it sets the title text, starts a thumbnail fetch when a digest is present, and rebuilds one row
 * per sub-item.
 */
package com.valrivex.ui.widget;

import android.widget.LinearLayout;

import app.chunk.ScaledRecord;

class ProductUiUpdater implements Runnable {
    final ProductWidget owner;

    ProductUiUpdater(ProductWidget owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.titleView.setText(this.owner.product.title);
        if (this.owner.product.hasDigest() && this.owner.product.digest != null) {
            ProductWidget productWidget = this.owner;
            productWidget.thumbnail.imageBytes = productWidget.product.digest;
            this.owner.thumbnail.requestImage();
        }
        // Old rows are cleared first, so a repeated load replaces the sub-item rows rather than
        // adding a second set.
        this.owner.subItemsLayout.removeAllViews();
        for (ScaledRecord scaledRecord : this.owner.product.items) {
            LinearLayout subItem = this.owner.buildSubItem(scaledRecord);
            this.owner.subItemsLayout.addView(subItem);
        }
    }
}
