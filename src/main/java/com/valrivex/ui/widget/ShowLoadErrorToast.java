/*
 * Shows a short toast saying the product list failed to load, with the widget's activity as
 * context; HorizontalProductWidget.onLoadError posts it with runOnUiThread.
 */
package com.valrivex.ui.widget;

import android.widget.Toast;

class ShowLoadErrorToast implements Runnable {
    final HorizontalProductWidget owner;

    ShowLoadErrorToast(HorizontalProductWidget owner) {
        this.owner = owner ;
    }

    public void run() {
        Toast.makeText(owner . activity , "خطایی در دریافت لیست محصولات رخ داد." , Toast.LENGTH_SHORT) . show();
    }
}
