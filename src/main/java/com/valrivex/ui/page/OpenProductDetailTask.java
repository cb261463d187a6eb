/*
 * Opens the detail page for a product: it hides ManageProduct's add dialog and then starts
 * ProductDetail for the given product.
 */
package com.valrivex.ui.page;

import android.content.Intent;

class OpenProductDetailTask implements Runnable {
    final ManageProduct product;
    final int productId;

    OpenProductDetailTask(ManageProduct product,int productId) {
        this.product = product;
        this.productId = productId;
    }

    @Override
    public void run() {
        product.addDialog.hide();
        Intent intent = new Intent(product, ProductDetail.class);
        // The detail page receives this page's appId and productId, plus a flag asking it to show
        // its edit field as soon as it opens.
        intent.putExtra("appId", product.appId);
        intent.putExtra("showEditTextAfterOpen", true);
        intent.putExtra("productId", productId);
        product.startActivity(intent);
    }
}
