package com.valrivex.ui.page;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import app.chunk.Section2;

class ManageProductTypeListTask implements Runnable {
    final ManageProduct product;

    ManageProductTypeListTask(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        // Refills the category card with the type list that just arrived, one tappable row per type.
        if (product.typeContainer == null || product.productTypes.length == 0)
            return;
        product.typeContainer.removeAllViews();
        for (Section2 type : product.productTypes) {
            MaterialRippleLayout layout = new MaterialRippleLayout(product);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) product.dpToPixels(40)));
            layout.setRippleColor((int) 0x8096989A);
            product.typeContainer.addView(layout);

            TextView tmp = new TextView(product);
            tmp.setText(type.title);
            tmp.setTag(type);
            tmp.setTypeface(product.persianFont);
            layout.addView(tmp);
            layout.setOnClickListener(new ProductCategoryClick(product));
        }
    }
}
