/*
 * Shows a long toast on the chat screen saying that deleting the chat failed.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ChatDeleteErrorRunnable implements Runnable {
    final ConfigureChat chat;

    ChatDeleteErrorRunnable(ConfigureChat chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        Toast.makeText(chat, "خطایی در حذف چت رخ داد.", Toast.LENGTH_LONG).show();
    }
}
