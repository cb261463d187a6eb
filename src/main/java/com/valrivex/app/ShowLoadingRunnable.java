/*
 * Hides the loading view and the recycler view and shows the empty layout in their place.
 */
package com.valrivex.app;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final MainActivity activity;

    ShowLoadingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }
}
