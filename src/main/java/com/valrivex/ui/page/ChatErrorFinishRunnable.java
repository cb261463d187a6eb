/*
 * Shows a short fixed toast reporting a failure to load the page, then finishes Chat in the same
 * run.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChatErrorFinishRunnable implements Runnable {
    final Chat chat;

    ChatErrorFinishRunnable(Chat o) {
        chat = o;
    }

    @Override
    public void run() {
        Toast.makeText(chat, "خطایی در دریافت صفحه رخ داد.", Toast.LENGTH_SHORT).show();
        chat.finish();
    }
}
