/*
 * Hides the product dialog, then opens ConfigureProductDetail with product's appId and the given
 * typeId under "productTypeId".
 */
package com.valrivex.ui.configure;

import android.content.Intent;

class ProductDetailLauncher implements Runnable {
    final ConfigureProduct product;
    final int typeId;
    ProductDetailLauncher(ConfigureProduct c,int i) {
        product=c;
        typeId=i;
    }
    @Override
    public void run() {
        // product.dialog must be non-null here, or hide throws.
        product.dialog.hide();
        Intent intent=new Intent(product, ConfigureProductDetail.class);
        intent.putExtra("appId",product.appId);
        intent.putExtra("productTypeId",typeId);
        product.startActivity(intent);
    }
}
