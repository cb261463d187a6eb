package com.valrivex.ui.page;

import android.view.View;


import app.chunk.RpcClient;

/**
 * Sends a request for the current app and chat, with the chat as listener.
 */
class ChatRetryClickListener implements View.OnClickListener {
    final Chat chat;

    ChatRetryClickListener(Chat chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        // No handler, no request, and the chat as the RpcClient.UserErrorListener for the reply.
        this.chat.updater.messageSender.sendChatRequest(this.chat.appId, this.chat.chatId, null, null, this.chat);
    }
}
