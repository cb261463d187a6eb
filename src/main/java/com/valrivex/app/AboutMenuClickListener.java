/*
 * Drawer menu handler for the about entry. The MainActivity it wraps must already have
 * drawerLayout2 assigned, because every click reads that field after starting the new screen.
 */
package com.valrivex.app;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

/**
 * Starts AboutUs from the main activity, then passes Gravity.START to drawerLayout2.closeDrawer.
 */
class AboutMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    AboutMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutUs.class);
        this.activity.startActivity(intent);
        this.activity.drawerLayout2.closeDrawer(Gravity.START);
    }
}
