/*
 * On click, sends the name input's current text to the updater's messageSender as a new chat for
 * the activity's appId, passing the activity as the final argument.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.EditText;

class ChatCreateClickListener implements View.OnClickListener {

    final ConfigureChat activity;
    final EditText nameInput;

    ChatCreateClickListener(ConfigureChat activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View view) {
        activity.updater.messageSender.createChat(activity.appId, nameInput.getText().toString(), null, null, activity);
    }
}
