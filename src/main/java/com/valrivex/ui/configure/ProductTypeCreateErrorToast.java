/*
 * Shows a short fixed error toast on ConfigureProduct when run; it does not touch the screen or
 * its other state.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ProductTypeCreateErrorToast implements Runnable {
    final ConfigureProduct product;
    ProductTypeCreateErrorToast(ConfigureProduct c) {
        product=c;
    }
    @Override
    public void run() {
        Toast.makeText(product,"خطایی در ایجاد نوع محصول رخ داد.",Toast.LENGTH_SHORT).show();
    }
}
