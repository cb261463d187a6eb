/*
 * Puts a decoded product image into one cart row; it is posted to the UI thread because views may
 * only be changed there.
 */
package com.valrivex.ui;

import android.graphics.Bitmap;

import app.adapter.CartAdapter;

class CartImageUpdater implements Runnable {

	final ProductCart1 cart;

	CartImageUpdater(ProductCart1 cart, CartAdapter.CartViewHolder hold, Bitmap bitmap) {
		this.cart = cart;
		this.hold = hold;
		this.bitmap = bitmap;
	}

	final CartAdapter.CartViewHolder hold;
	final Bitmap bitmap;

	@Override
	public void run() {
		hold.imageView.setImageBitmap(bitmap);
	}
}
