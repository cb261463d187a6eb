/*
 * Drawer-menu click handler that opens MobileVerify for a result under request code 321, without
 * the add-app extras, then closes the drawer.
 */
package com.valrivex.app;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.valrivex.ui.page.MobileVerify;

class VerifyClickListener implements View.OnClickListener {
    final MainActivity activity;

    VerifyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MobileVerify.class);
        activity.startActivityForResult(intent, 321);
        activity.drawerLayout2.closeDrawer(Gravity.START);
    }
}
