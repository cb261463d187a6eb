/*
 * Shows a message supplied by the service as a short toast on TableEntry.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

import com.valrivex.Service.Message;

class TableEntryServiceMessage implements Runnable {
    final TableEntry owner;
    final Object response;

    TableEntryServiceMessage(TableEntry entry, Object result) {
        owner = entry;
        response = result;
    }

    public void run() {
        // The response must be a Message with a non-null nameMessage; otherwise the cast or the
        // field access throws.
        Toast.makeText(owner, ((Message) response).nameMessage.text, Toast.LENGTH_SHORT).show();
    }
}
