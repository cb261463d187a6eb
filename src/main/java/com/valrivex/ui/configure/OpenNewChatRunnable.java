/*
 * Opens the Chat screen in edit mode for the chat id held in the item's viewType, expecting a
 * result under request code 0xf33 (3891). Unlike the create flow, it sets no justCreated flag.
 */
package com.valrivex.ui.configure;

import android.content.Intent;

import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.Chat;

class OpenNewChatRunnable implements Runnable {

    final ConfigureChat activity;
    final ListItemBuilder item;

    OpenNewChatRunnable(ConfigureChat activity, ListItemBuilder item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, Chat.class);
        i.putExtra("appId", activity.appId);
        i.putExtra("chatId", item.viewType);
        i.putExtra("editMode", true);
        activity.startActivityForResult(i, 0xf33);
    }
}
