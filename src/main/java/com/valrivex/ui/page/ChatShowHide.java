/*
 * Switches the Chat page to its input state: the input card is shown and the join button is
 * removed from layout.
 */
package com.valrivex.ui.page;

import android.view.View;

class ChatShowHide implements Runnable {
    final Chat chat;

    ChatShowHide(Chat chat) {
        this.chat = chat;
    }

    public void run() {
        chat.inputCard.setVisibility(View.VISIBLE);
        chat.joinButton.setVisibility(View.GONE);
    }
}
