/*
 * Shows a short fixed error toast on ConfigureExplore and then finishes that activity; the toast
 * is shown before finish is called.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ExploreLoadErrorTask implements Runnable {
    final ConfigureExplore explore;
    ExploreLoadErrorTask(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void run() {
        Toast.makeText(explore,"خطایی در دریافت لیست رخ داد.",Toast.LENGTH_SHORT).show();
        explore.finish();
    }
}
