/*
 * Posted to the UI thread once a cart row's product record arrives; it sets only that row's title
 * from the record.
 */
package com.valrivex.ui;

import app.adapter.CartAdapter;
import app.chunk.RecordHeader;

class CartPriceUpdater implements Runnable {

	final ProductCart1 cart;

	CartPriceUpdater(ProductCart1 cart, CartAdapter.CartViewHolder item, RecordHeader productInfo) {
		this.cart = cart;
		this.item = item;
		this.productInfo = productInfo;
	}

	final CartAdapter.CartViewHolder item;
	final RecordHeader productInfo;

	@Override
	public void run() {
		item.titleView.setText(productInfo.title);
	}
}
