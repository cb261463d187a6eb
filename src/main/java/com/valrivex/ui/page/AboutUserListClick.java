/*
 * Opens the UserList screen for the app that About is showing, passing its id as the appId extra.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.configure.UserList;

class AboutUserListClick implements View.OnClickListener {

    final About about;

    AboutUserListClick(About o) {
        about = o;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(about, UserList.class);
        intent.putExtra("appId", about.appId);
        about.startActivity(intent);
    }
}
