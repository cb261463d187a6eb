/*
 * Rebuilds the product view and, when showEditAfterOpen is set, opens the name dialog right after
 * the rebuild.
 */
package com.valrivex.ui.page;

class ProductDetailRefresher implements Runnable {
	final ProductDetail productDetail;

	ProductDetailRefresher(ProductDetail productDetail){
		this.productDetail = productDetail;
	}

	@Override
	public void run() {
		productDetail.buildProductView();
		if (productDetail.showEditAfterOpen)
			productDetail.showNameDialog();
	}
}
