/*
 * Opens ConfigureCredit from Configure on click, passing configure.appId as "appId"; it is a
 * fixed-target form of ActivityLaunchClickListener.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class CreditClickListener implements View.OnClickListener {
    final Configure configure;
    CreditClickListener(Configure c) {
        configure=c;
    }
    @Override
    public void onClick(View v) {
        Intent i=new Intent(configure,ConfigureCredit.class);
        i.putExtra("appId",configure.appId);
        configure.startActivity(i);
    }
}
