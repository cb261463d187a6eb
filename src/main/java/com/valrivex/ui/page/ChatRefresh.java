/*
 * Only hides the Chat page's progress dialog and rebuilds no content.
 */
package com.valrivex.ui.page;

class ChatRefresh implements Runnable {
    final Chat chat;

    ChatRefresh(Chat chat) {
        this.chat = chat;
    }

    public void run() {
        chat.hideProgressDialog();
    }
}
