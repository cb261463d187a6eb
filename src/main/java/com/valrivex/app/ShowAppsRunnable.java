/*
 * Replaces the activity's list adapter with a new AppListAdapter, fills it with the response's
 * tracks, then shows the recycler view and hides the empty and loading views.
 */
package com.valrivex.app;

import android.view.View;

import app.chunk.TrackList;

import java.util.Arrays;

class ShowAppsRunnable implements Runnable {
    final MainActivity activity;
    final TrackList response;

    ShowAppsRunnable(MainActivity activity, TrackList response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // The adapter is stored on the activity as pendingAppHandler before being set on the
        // recycler view, and items are added to it afterwards.
        activity.pendingAppHandler = new AppListAdapter(activity, activity.updater);
        MainActivity mainActivity = activity;
        mainActivity.recyclerView.setAdapter(mainActivity.pendingAppHandler);
        // A null tracks array in the response makes Arrays.asList throw before any view changes.
        activity.pendingAppHandler.items.addAll(
                Arrays.asList(response.tracks));
        activity.emptyLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
