/*
 * Runs on the UI thread after a cart load: shows the cart total as a whole number, so trailer
 * 12500 shows "12500", then attaches the adapter already built.
 */
package com.valrivex.ui;

import android.support.v7.widget.DefaultItemAnimator;

import app.chunk.PartTable;

class CartAdapterUpdater implements Runnable {
	final ProductCart1 cart;
	final PartTable cartInfo;

	CartAdapterUpdater(ProductCart1 cart, PartTable cartInfo) {
		this.cart = cart;
		this.cartInfo = cartInfo;
	}

	@Override
	public void run() {
		cart.priceView.setText(Integer.valueOf(cartInfo.trailer).toString());
		cart.cartList.setAdapter(cart.cartAdapter);
		cart.cartList.setItemAnimator(new DefaultItemAnimator());
	}
}
