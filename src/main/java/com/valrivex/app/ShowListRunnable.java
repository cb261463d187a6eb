/*
 * Shows the empty state in place of the loading view, makes the login button visible only when the
 * updater's pendingFlag is false, and clears any search by passing an empty query to the search
 * handler if one exists.
 */
package com.valrivex.app;

import android.view.View;

class ShowListRunnable implements Runnable {
    final MainActivity activity;

    ShowListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.updater.pendingFlag) {
            activity.loginButton.setVisibility(View.GONE);
        } else {
            activity.loginButton.setVisibility(View.VISIBLE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        if (activity.getSearchHandler() != null)
            activity.getSearchHandler().search("");
    }
}
