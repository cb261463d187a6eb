package com.valrivex.ui.page;

import android.view.View;

class UserFirstProfileSwitchRunnable implements Runnable {
    final UserFirstProfile profile;

    UserFirstProfileSwitchRunnable(UserFirstProfile profile) {
        this.profile = profile;
    }

    @Override
    public void run() {
        // Swaps the loading panel back to the submit panel so the form can be sent again.
        this.profile.loadingPanel.setVisibility(View.GONE);
        this.profile.submitPanel.setVisibility(View.VISIBLE);
    }
}
