/*
 * Sets RESULT_OK on ConfigureProduct and then finishes it; the result must be set before finish
 * for the caller to receive it.
 */
package com.valrivex.ui.configure;

import android.app.Activity;

class ProductFinishTask implements Runnable {
    final ConfigureProduct product;
    ProductFinishTask(ConfigureProduct c) {
        product=c;
    }
    @Override
    public void run() {
        product.setResult(Activity.RESULT_OK);
        product.finish();
    }
}
