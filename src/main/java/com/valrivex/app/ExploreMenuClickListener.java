/*
 * Drawer menu handler for the explore entry. The MainActivity it wraps must already have
 * drawerLayout2 assigned, because every click reads that field after starting the new screen.
 */
package com.valrivex.app;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.valrivex.ui.page.ExploreApp;

/**
 * Starts ExploreApp from the main activity, then passes Gravity.START to drawerLayout2.closeDrawer.
 */
class ExploreMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    ExploreMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ExploreApp.class);
        this.activity.startActivity(intent);
        this.activity.drawerLayout2.closeDrawer(Gravity.START);
    }
}
