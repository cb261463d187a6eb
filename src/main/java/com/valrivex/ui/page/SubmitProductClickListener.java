package com.valrivex.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sends the typed title as a new product of the current category, or of the type picked in the
 * spinner in all-products mode, after checking the binding and sign-in.
 */
class SubmitProductClickListener implements View.OnClickListener {
    final ManageProduct product;
    final EditText text;
    final Button button;

    SubmitProductClickListener(ManageProduct product, EditText text, Button button) {
        this.product = product;
        this.text = text;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (product.updater == null) {
            Toast.makeText(product, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!product.updater.isSignedIn()) {
            Toast.makeText(product, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner position indexes productTypes; without a spinner the screen's category is used.
        int typeId = product.typeSpinner != null
                ? product.productTypes[product.typeSpinner.getSelectedItemPosition()].version
                : product.categoryId;
        product.updater.messageSender.createProduct(product.appId, typeId, text.getText().toString(), null, null, product);
        // The button stays disabled after sending, so repeated taps cannot send twice.
        button.setEnabled(false);
    }
}
