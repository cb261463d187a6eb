package com.valrivex.ui.page;

import android.view.View;

class ProductDetailSubmitClick implements View.OnClickListener {
    final ProductDetail detail;

    ProductDetailSubmitClick(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        ProductDetail page = this.detail;
        // Sends the name and short description as entered. updater must already be bound.
        page.updater.messageSender.sendNamedRecord(page.appId, page.productId, this.detail.nameEdit.getText().toString(), this.detail.descriptionEdit.getText().toString(), null, null, this.detail);
        // Disabled after sending so repeat taps do not resend.
        this.detail.saveButton.setEnabled(false);
    }
}
