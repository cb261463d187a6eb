/*
 * Routes an add-app tap by the updater's pendingFlag: when false it opens MobileVerify for a
 * result with add-app extras, otherwise it starts AppCreate directly.
 */
package com.valrivex.app;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.page.AppCreate;
import com.valrivex.ui.page.MobileVerify;

class AddAppClickListener implements View.OnClickListener {
    final MainActivity activity;

    AddAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The verification screen's result comes back to the activity tagged with request code
        // 3821.
        if (!activity.updater.pendingFlag) {
            Intent intent = new Intent(activity, MobileVerify.class);
            intent.putExtra("actionTitle", "ایجاد برنامه");
            intent.putExtra("action", "addApp");
            activity.startActivityForResult(intent, 3821);
        } else {
            Intent intent = new Intent(activity, AppCreate.class);
            activity.startActivity(intent);
        }
    }
}
