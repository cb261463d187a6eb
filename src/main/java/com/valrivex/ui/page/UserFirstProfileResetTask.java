package com.valrivex.ui.page;

class UserFirstProfileResetTask implements Runnable {
    final UserFirstProfile profile;

    UserFirstProfileResetTask(UserFirstProfile profile) {
        this.profile = profile;
    }

    @Override
    public void run() {
        // Passes an empty string to getSupportActionBar().setSubtitle; skipped when getSupportActionBar() is null.
        if (profile.getSupportActionBar() != null) {
            profile.getSupportActionBar().setSubtitle("");
        }
    }
}
