/*
 * Runnable that shows a short toast on the held Chat activity and then finishes that activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChatMissingRunnable implements Runnable{
    final Chat chat;
    ChatMissingRunnable(Chat v){
        chat = v;
    }
    @Override
    public void run() {
        Toast.makeText(chat, "صفحه چت نامشخص است.", Toast.LENGTH_SHORT).show();
        chat.finish();
    }
}
