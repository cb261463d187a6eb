/*
 * Runnable that rebuilds the Chat activity's content by calling initContent each run.
 */
package com.valrivex.ui.page;

/**
 * Refreshes the chat content.
 */
class ChatRefreshTask implements Runnable {
    final Chat chat;

    ChatRefreshTask(Chat chat) {
        this.chat = chat;
    }

    public void run() {
        this.chat.initContent();
    }
}
