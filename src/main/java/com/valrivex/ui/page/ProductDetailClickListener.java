/*
 * Opens the product's name dialog on any click by calling showNameDialog on ProductDetail.
 */
package com.valrivex.ui.page;

import android.view.View;

class ProductDetailClickListener implements View.OnClickListener {
	final ProductDetail productDetail;

	ProductDetailClickListener(ProductDetail productDetail){
		this.productDetail = productDetail;
	}

	@Override
	public void onClick(View v) { productDetail.showNameDialog(); }
}
