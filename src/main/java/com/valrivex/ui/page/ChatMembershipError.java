/*
 * Shows a long fixed error toast on the Chat page; unlike the chat info and post-list error
 * runnables, it does not finish the page.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChatMembershipError implements Runnable {
    final Chat chat;

    ChatMembershipError(Chat chat) {
        this.chat = chat;
    }

    public void run() {
        Toast.makeText(chat, "خطایی در عضویت رخ داد.", Toast.LENGTH_LONG).show();
    }
}
