/*
 * Shows a long toast saying the product detail could not be loaded, then finishes the
 * ProductDetail screen.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ProductDetailFailureRunnable implements Runnable {
	final ProductDetail productDetail;

	ProductDetailFailureRunnable(ProductDetail productDetail){
		this.productDetail = productDetail;
	}

	@Override
	public void run() {
		Toast.makeText(productDetail, "Failed to get product detail", Toast.LENGTH_LONG).show();
		productDetail.finish();
	}
}
