/*
 * Sends a create-product-type request with the entered text for product.appId, after checking the
 * service connection and the sign-in state.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

class ProductSaveClickListener implements View.OnClickListener {
    final ConfigureProduct product;
    final EditText text;
    final Button button;
    ProductSaveClickListener(ConfigureProduct c,EditText e, Button b) {
        product=c;
        text=e;
        button=b;
    }
    @Override
    public void onClick(View v) {
        // A null updater means the service is not bound, so a fixed toast is shown and nothing is
        // sent.
        if (product.updater == null) {
            Toast.makeText(product, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
            return;
        }
        // An updater that is bound but signed out also only shows a fixed toast.
        if (!product.updater.isSignedIn()) {
            Toast.makeText(product, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
            return;
        }
        product.updater.messageSender.createProductType(product.appId,text.getText().toString(),0,null,null,product);
        // The button is disabled after sending to block a repeated submit, and this code does not
        // re-enable it.
        button.setEnabled(false);
    }
}
