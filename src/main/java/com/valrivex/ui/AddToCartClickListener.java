/*
 * Handles the add-to-cart button on the product detail screen by opening the cart activity with
 * action "add", the product's ids and a count of 1; the cart rejects a zero type, id or count.
 */
package com.valrivex.ui;

import android.content.Intent;
import android.view.View;

class AddToCartClickListener implements View.OnClickListener {
	AddToCartClickListener(ProductDetail1 detail) {
		this.detail = detail;
	}

	final ProductDetail1 detail;
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(detail, ProductCart1.class);
		// the cart reads appId as a long extra
		intent.putExtra("appId", (long) detail.appId);
		intent.putExtra("action", "add");
		intent.putExtra("productTypeId", detail.productTypeId);
		intent.putExtra("productId", detail.productId);
		intent.putExtra("productSubId", detail.productSubId);
		intent.putExtra("count", 1);

		detail.startActivity(intent);
	}
}
