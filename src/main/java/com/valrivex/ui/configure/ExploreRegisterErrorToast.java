/*
 * Shows a short fixed error toast on ConfigureExplore when run and leaves the activity open,
 * unlike ExploreLoadErrorTask.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ExploreRegisterErrorToast implements Runnable {
    final ConfigureExplore explore;
    ExploreRegisterErrorToast(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void run() {
        Toast.makeText(explore,"خطایی در ثبت محدوده رخ داد.",Toast.LENGTH_SHORT).show();
    }
}
