/*
 * Drawer-menu version of the add-app tap: it opens MobileVerify for a result under code 3821 with
 * add-app extras when the updater's pendingFlag is false, and starts AppCreate otherwise.
 */
package com.valrivex.app;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.valrivex.ui.page.AppCreate;
import com.valrivex.ui.page.MobileVerify;

class AddAppDrawerClickListener implements View.OnClickListener {
    final MainActivity activity;

    AddAppDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.updater.pendingFlag) {
            Intent intent = new Intent(activity, MobileVerify.class);
            intent.putExtra("actionTitle", "ایجاد برنامه");
            intent.putExtra("action", "addApp");
            activity.startActivityForResult(intent, 3821);
        } else {
            Intent intent = new Intent(activity, AppCreate.class);
            activity.startActivity(intent);
        }
        // The drawer closes in both branches, after the new activity has been requested.
        activity.drawerLayout2.closeDrawer(Gravity.START);
    }
}
