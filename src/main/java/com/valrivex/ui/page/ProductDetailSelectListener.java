/*
 * Selects a tapped option inside the given layout: it stores the option's Integer tag as
 * productSubId, enables editing, resets every child to plain white, outlines the tapped view in
 * red and shows the connecting view.
 */
package com.valrivex.ui.page;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

class ProductDetailSelectListener implements View.OnClickListener {
	final ProductDetail productDetail;
	final LinearLayout layout;

	ProductDetailSelectListener(ProductDetail productDetail, LinearLayout layout){
		this.productDetail = productDetail;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer, or the cast fails before any state changes.
		productDetail.productSubId = (Integer) v.getTag();
		productDetail.isEditable = true;
		GradientDrawable bd = new GradientDrawable();
		bd.setColor(0xffffffff);
		bd.setStroke(0, 0xffffffff);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View vv = layout.getChildAt(i);
			if (Build.VERSION.SDK_INT >= 16)
				vv.setBackground(bd);
			else
				vv.setBackgroundDrawable(bd);
		}
		// Every child is reset before the tapped view is outlined, so only that view keeps the red
		// border, provided it sits inside the layout.
		bd = new GradientDrawable();
		bd.setColor(0xffffffff);
		bd.setCornerRadius(productDetail.dpToPixels(5));
		bd.setStroke(1, 0xffff0000);
		if (Build.VERSION.SDK_INT >= 16)
			v.setBackground(bd);
		else
			v.setBackgroundDrawable(bd);
		productDetail.showConnectingView();
	}
}
