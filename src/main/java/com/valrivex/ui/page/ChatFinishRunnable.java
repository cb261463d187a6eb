/*
 * Calls finish() on Chat when run; its effect matches ChatCloseRunnable.
 */
package com.valrivex.ui.page;

class ChatFinishRunnable implements Runnable {
    final Chat chat;

    ChatFinishRunnable(Chat o) {
        chat = o;
    }

    @Override
    public void run() {
        chat.finish();
    }
}
