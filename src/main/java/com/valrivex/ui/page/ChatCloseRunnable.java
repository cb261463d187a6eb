/*
 * Ends the Chat activity when run, so that finish() can be posted.
 */
package com.valrivex.ui.page;

class ChatCloseRunnable implements Runnable {
    final Chat chat;
    ChatCloseRunnable(Chat o) {
        chat = o;
    }
    @Override
    public void run() {
        chat.finish();
    }
}
