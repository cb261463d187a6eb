/*
 * Mirrors the other payment click but follows the app when pendingFlag is set, and otherwise
 * starts MobileVerify under request code 544.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

class AboutSecondaryPaymentClick implements View.OnClickListener {

    final About about;

    AboutSecondaryPaymentClick(About o) {
        about = o;
    }

    @Override
    public void onClick(View v) {
        // about.updater must be bound by the time of the click, since pendingFlag is read through
        // it.
        if (about.updater.pendingFlag) {
            about.updater.messageSender.followApp(about.appId, null, null, about);
        } else {
            Intent intent = new Intent(about, MobileVerify.class);
            about.startActivityForResult(intent, 544);
        }
    }
}
