/*
 * Opens the activity class held in the clicked view's Configure.MenuItem2 tag, passing appId and a
 * true "fromConfigure" flag.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class TagLaunchClickListener implements View.OnClickListener {
    final Configure configure;
    TagLaunchClickListener(Configure c) {
        configure=c;
    }
    @Override
    public void onClick(View v) {
        // The tag must be a Configure.MenuItem2, or the cast throws.
        Configure.MenuItem2 tag=(Configure.MenuItem2)v.getTag();
        Intent i=new Intent(configure, tag.target);
        i.putExtra("appId",configure.appId);
        i.putExtra("fromConfigure",true);
        configure.startActivity(i);
    }
}
