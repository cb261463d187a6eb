/*
 * Drawer-menu click handler that starts the Support activity without waiting for a result, then
 * closes the drawer on its start side.
 */
package com.valrivex.app;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

class SupportClickListener implements View.OnClickListener {
    final MainActivity activity;

    SupportClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Support.class);
        activity.startActivity(intent);
        activity.drawerLayout2.closeDrawer(Gravity.START);
    }
}
