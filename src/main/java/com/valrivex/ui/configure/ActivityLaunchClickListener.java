/*
 * Starts the activity class target from Configure on click, passing configure.appId as the "appId"
 * extra so the launched screen receives the same appId.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class ActivityLaunchClickListener implements View.OnClickListener {
    final Configure configure;
    final Class target;
    ActivityLaunchClickListener(Configure c,Class t) {
        configure=c;
        target=t;
    }
    @Override
    public void onClick(View v) {
        Intent i=new Intent(configure, target);
        i.putExtra("appId",configure.appId);
        configure.startActivity(i);
    }
}
