/*
 * Click handler that shows the updater's status report as a long toast; after the service
 * disconnects activity.updater is null and a click throws.
 */
package com.valrivex.app;

import android.view.View;
import android.widget.Toast;

class ShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String statusReport = activity.updater.getStatusReport();
        Toast.makeText(activity, statusReport, Toast.LENGTH_LONG).show();
    }
}
