/*
 * Runnable that shows a long toast with a fixed message over the chat screen, then finishes that
 * activity, closing the screen.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChannelErrorTask implements Runnable {
    final Chat chat;

    ChannelErrorTask(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        Toast.makeText(this.chat, "\u062e\u0637\u0627\u06cc\u06cc \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627\u0646\u0627\u0644 \u0631\u062e \u062f\u0627\u062f.", Toast.LENGTH_LONG).show();
        this.chat.finish();
    }
}
