/*
 * Runnable that shows a short toast on the Chat activity after a failed request.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

import com.valrivex.Service.Message;
import com.valrivex.Service.Request.RequestError;

/**
 * Shows a toast with the chat error message or a default error message.
 */
class ChatErrorToastTask implements Runnable {
    final Chat chat;
    final RequestError result;
    final Object response;

    ChatErrorToastTask(Chat chat, RequestError result, Object response) {
        this.chat = chat;
        this.result = result;
        this.response = response;
    }

    public void run() {
        // The server text is used only when the error is RequestError.Exception and the response,
        // cast to Message, has a nameMessage with non-null text. Every other case shows the fixed
        // fallback message. Because && short-circuits, the response is cast only on the Exception
        // path.
        Toast.makeText(this.chat, (this.result == RequestError.Exception && ((Message) this.response).nameMessage != null && ((Message) this.response).nameMessage.text != null) ? ((Message) this.response).nameMessage.text : "خطایی در ترک گروه رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
