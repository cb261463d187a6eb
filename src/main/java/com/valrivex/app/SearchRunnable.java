/*
 * Hides the empty state and login button, then runs the stored query through the activity's search
 * handler when one exists; otherwise only the hiding happens.
 */
package com.valrivex.app;

import android.view.View;

class SearchRunnable implements Runnable {
    final MainActivity activity;
    final String query;

    SearchRunnable(MainActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        activity.emptyLayout.setVisibility(View.GONE);
        activity.loginButton.setVisibility(View.GONE);
        if (activity.getSearchHandler() != null) {
            activity.getSearchHandler().search(query);
        }
    }
}
