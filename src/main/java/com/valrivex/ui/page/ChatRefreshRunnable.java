/*
 * Rebuilds Chat's options menu by calling supportInvalidateOptionsMenu when run.
 */
package com.valrivex.ui.page;

class ChatRefreshRunnable implements Runnable {

    final Chat chat;

    ChatRefreshRunnable(Chat o) {
        chat = o;
    }

    @Override
    public void run() {
        chat.supportInvalidateOptionsMenu();
    }
}
