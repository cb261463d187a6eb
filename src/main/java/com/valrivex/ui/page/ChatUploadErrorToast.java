/*
 * Shows a short fixed toast reporting a file upload error; unlike the Chat error runnables that
 * finish, it leaves Chat open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChatUploadErrorToast implements Runnable {
    final Chat chat;

    ChatUploadErrorToast(Chat o) {
        chat = o;
    }

    @Override
    public void run() {
        Toast.makeText(chat, "خطایی در بارگذاری فایل رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
