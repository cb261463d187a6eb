/*
 * On click, unfollows the shown app when the service's pendingFlag is set, and otherwise starts
 * MobileVerify.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

class AboutPaymentClick implements View.OnClickListener {

    final About about;

    AboutPaymentClick(About o) {
        about = o;
    }

    @Override
    public void onClick(View v) {
        if (about.updater.pendingFlag) {
            about.updater.messageSender.unfollowApp(about.appId, null, null, about);
        } else {
            Intent intent = new Intent(about, MobileVerify.class);
            // Request code 543 identifies this launch when the result comes back; the sibling
            // secondary click uses 544.
            about.startActivityForResult(intent, 543);
        }
    }
}
