/*
 * Opens the Chat screen in edit mode for the given chatId, with justCreated set, expecting a
 * result under request code 389. It then hides the activity's dialog.
 */
package com.valrivex.ui.configure;

import android.content.Intent;

import com.valrivex.ui.page.Chat;

class OpenChatEditRunnable implements Runnable {

    final ConfigureChat activity;
    final int chatId;

    OpenChatEditRunnable(ConfigureChat activity, int chatId) {
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, Chat.class);
        i.putExtra("appId", activity.appId);
        i.putExtra("chatId", chatId);
        i.putExtra("editMode", true);
        i.putExtra("justCreated", true);
        activity.startActivityForResult(i, 389);
        activity.dialog.hide();
    }
}
