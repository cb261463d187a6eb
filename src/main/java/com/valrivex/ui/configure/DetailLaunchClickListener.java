/*
 * Opens ConfigureDetail with Configure's appId on click.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class DetailLaunchClickListener implements View.OnClickListener {
    final Configure configure;
    DetailLaunchClickListener(Configure c) {
        configure=c;
    }
    @Override
    public void onClick(View v) {
        Intent i=new Intent(configure,ConfigureDetail.class);
        i.putExtra("appId",configure.appId);
        // Request code 3822 lets Configure's onActivityResult match the reply to this launch.
        configure.startActivityForResult(i,3822);
    }
}
