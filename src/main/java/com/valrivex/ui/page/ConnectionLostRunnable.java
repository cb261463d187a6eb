/*
 * Shows a short toast through the owning connection's placeManage activity, then finishes that
 * activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ConnectionLostRunnable implements Runnable {
    final PlaceManageServiceConnection owner;

    ConnectionLostRunnable(PlaceManageServiceConnection owner) {
        this.owner = owner;
    }

    @Override public void run() {
        Toast.makeText(owner.placeManage, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        owner.placeManage.finish();
    }
}
