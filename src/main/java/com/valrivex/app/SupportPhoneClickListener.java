package com.valrivex.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the dialer with the support phone number that the tapped line shows.
 */
class SupportPhoneClickListener implements View.OnClickListener {
    final Support activity;

    SupportPhoneClickListener(Support activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + ((TextView) view).getText()));
        activity.startActivity(intent);
    }
}
