/*
 * Shows the decoded product image on the detail screen; it is posted to the UI thread from the
 * block callback.
 */
package com.valrivex.ui;

import android.graphics.Bitmap;

class DetailImageUpdater implements Runnable {

	final ProductDetail1 detail;

	final Bitmap bitmap;

	DetailImageUpdater(ProductDetail1 detail, Bitmap bitmap) {
		this.detail = detail;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		detail.imageView.setImageBitmap(bitmap);
	}
}
