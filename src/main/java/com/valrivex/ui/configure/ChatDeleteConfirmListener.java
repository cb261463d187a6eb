/*
 * On any dialog button press, asks the bound service's message sender to delete the item whose id
 * is carried in item.viewType, with the chat screen as callback target; chat.updater must be set
 * when clicked.
 */
package com.valrivex.ui.configure;

import android.content.DialogInterface;

import com.valrivex.ui.item.ListItemBuilder;

class ChatDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ConfigureChat chat;
    final ListItemBuilder item;

    ChatDeleteConfirmListener(ConfigureChat chat, ListItemBuilder item) {
        this.chat = chat;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chat.updater.messageSender.delete(chat.appId, item.viewType, null, null, chat);
    }
}
