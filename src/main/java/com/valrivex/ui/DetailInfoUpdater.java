/*
 * Fills the detail title and price from the activity's stored product record on the UI thread,
 * printing scale as a decimal with a suffix.
 */
package com.valrivex.ui;

class DetailInfoUpdater implements Runnable {

	DetailInfoUpdater(ProductDetail1 detail) {
		this.detail = detail;
	}

	final ProductDetail1 detail;

	@Override
	public void run() {
		detail.titleView.setText(detail.productInfo.title);
		detail.priceView.setText(((Double)detail.productInfo.scale).toString() + " ریال");
		detail.descriptionView.setText("ajal");
	}
}
