/*
 * Submit handler for the price dialog. It sends a named record built from the product's displayed
 * title and the typed price text, with ProductDetail as the callback, then disables the tapped
 * view so further taps send nothing.
 */
package com.valrivex.ui.page;

import android.view.View;

class PriceDialogSubmitListener implements View.OnClickListener {
    final ProductDetail detail;

    PriceDialogSubmitListener(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // The shown name and the price as typed.
        detail.updater.messageSender.sendNamedRecord(detail.appId, detail.productId, detail.titleView.getText().toString(), detail.priceEdit.getText().toString(), null, null, detail);
        v.setEnabled(false);
    }
}
