package com.valrivex.app;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.page.ExploreApp;

/**
 * Uses the static MainActivity.instance as the intent context, then hands the intent to host.startActivity.
 */
class ExploreClickListener implements View.OnClickListener {

    final MainActivity.AppsFragment host;

    ExploreClickListener(MainActivity.AppsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, ExploreApp.class);
        this.host.startActivity(intent);
    }
}
