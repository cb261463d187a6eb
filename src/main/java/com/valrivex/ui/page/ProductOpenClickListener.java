/*
 * Click handler that opens ProductDetail for a card. It passes the card's appId and the bound
 * product's revision as productId, so bind must have been given a product before the first click.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

class ProductOpenClickListener implements View.OnClickListener {
    final ProductCard card;

    ProductOpenClickListener(ProductCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(card.activity, ProductDetail.class);
        i.putExtra("appId", card.appId);
        i.putExtra("productId", card.product.revision);
        card.activity.startActivity(i);
    }
}
