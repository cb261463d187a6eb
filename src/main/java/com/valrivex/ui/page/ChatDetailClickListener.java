/*
 * Click handler that opens the ChatDetail screen from the Chat activity, passing the chat's appId
 * and chatId as intent extras under those same keys.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

/**
 * Launches ChatDetail with app and chat identifiers.
 */
class ChatDetailClickListener implements View.OnClickListener {
    final Chat chat;

    ChatDetailClickListener(Chat chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.chat, ChatDetail.class);
        intent.putExtra("appId", this.chat.appId);
        intent.putExtra("chatId", this.chat.chatId);
        this.chat.startActivity(intent);
    }
}
