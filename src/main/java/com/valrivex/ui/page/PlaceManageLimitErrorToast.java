/*
 * Runnable that shows a short toast on PlaceManage saying an error occurred while adding a range;
 * the page stays open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class PlaceManageLimitErrorToast implements Runnable {
    final PlaceManage manage;

    PlaceManageLimitErrorToast(PlaceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        Toast.makeText(manage, "خطایی در افزودن محدوده رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
