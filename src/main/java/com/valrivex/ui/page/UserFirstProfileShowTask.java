package com.valrivex.ui.page;

import android.view.View;

class UserFirstProfileShowTask implements Runnable {
    final UserFirstProfile profile;
    final String text;

    UserFirstProfileShowTask(UserFirstProfile profile, String text) {
        this.profile = profile;
        this.text = text;
    }

    @Override
    public void run() {
        // Hides loading and shows the submit panel before passing text to getSupportActionBar().setSubtitle, which is skipped
        // if getSupportActionBar() is null.
        this.profile.loadingPanel.setVisibility(View.GONE);
        this.profile.submitPanel.setVisibility(View.VISIBLE);
        if (profile.getSupportActionBar() != null) {
            profile.getSupportActionBar().setSubtitle(text);
        }
    }
}
