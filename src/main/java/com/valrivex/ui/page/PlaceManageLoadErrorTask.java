/*
 * Runnable that shows a short toast saying data could not be received, then finishes PlaceManage,
 * since the page has nothing to show.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class PlaceManageLoadErrorTask implements Runnable {
    final PlaceManage manage;

    PlaceManageLoadErrorTask(PlaceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        Toast.makeText(manage, "خطایی در دریافت اطلاعات رخ داد.", Toast.LENGTH_SHORT).show();
        manage.finish();
    }
}
