/*
 * Click handler that ignores clicks; it keeps the Chat reference but never reads it.
 */
package com.valrivex.ui.page;

import android.view.View;

/**
 * Click handler that does nothing.
 */
class ChatNoOpClickListener implements View.OnClickListener {
    final Chat chat;

    ChatNoOpClickListener(Chat chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
    }
}
