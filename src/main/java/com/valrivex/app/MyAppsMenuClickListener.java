/*
 * Drawer menu handler for the user's app list entry. The MainActivity it wraps must already have
 * drawerLayout2 assigned, because every click reads that field after starting the new screen.
 */
package com.valrivex.app;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.valrivex.ui.page.MyAppList;

/**
 * Starts MyAppList from the main activity, then passes Gravity.START to drawerLayout2.closeDrawer.
 */
class MyAppsMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MyAppsMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyAppList.class);
        this.activity.startActivity(intent);
        this.activity.drawerLayout2.closeDrawer(Gravity.START);
    }
}
