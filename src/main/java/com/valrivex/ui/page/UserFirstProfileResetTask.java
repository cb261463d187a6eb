package com.valrivex.ui.page;

class UserFirstProfileResetTask implements Runnable {
    final UserFirstProfile profile;

    UserFirstProfileResetTask(UserFirstProfile profile) {
        this.profile = profile;
    }

    @Override
    public void run() {
        // Passes an empty string to j().a; skipped when j() is null.
        if (profile.j() != null) {
            profile.j().a("");
        }
    }
}
