/*
 * Click listener that calls submitForm on the first-profile page for any click on its view.
 */
package com.valrivex.ui.page;

import android.view.View;

class UserFirstProfileClickListener implements View.OnClickListener {
    final UserFirstProfile profile;

    UserFirstProfileClickListener(UserFirstProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        this.profile.submitForm();
    }
}
