/*
 * Captures one NamedBlock and passes it to the Chat adapter's addItem when run, so the add can be
 * posted as a Runnable.
 */
package com.valrivex.ui.page;

import app.chunk.NamedBlock;

class ChatItemAddRunnable implements Runnable {
    final Chat chat;
    final NamedBlock item;

    ChatItemAddRunnable(Chat o, NamedBlock b) {
        chat = o;
        item = b;
    }

    @Override
    public void run() {
        chat.adapter.addItem(item);
    }
}
