/*
 * Runnable posted when the chat page's service is not signed in. Through the connection's chat
 * reference, it shows a "no connection to the server" toast and then finishes the activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ExploreChatConnectionErrorTask implements Runnable {
    final ExploreChatConnection connection;

    ExploreChatConnectionErrorTask(ExploreChatConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        Toast.makeText(connection.chat, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        connection.chat.finish();
    }
}
