/*
 * Click handler that wraps the typed chat text in a single Binding. It sends that Binding through
 * the updater's message sender for the current app and chat, then clears the input.
 */
package com.valrivex.ui.page;

import android.view.View;

import app.chunk.Binding;
import app.chunk.Bundle2;
import app.chunk.RecordContainer;
import app.chunk.TileHeader;

/**
 * Packages the typed message into a Binding sequence and sends it via the MessageSender.
 */
class ChatSendClickListener implements View.OnClickListener {
    final Chat chat;

    ChatSendClickListener(Chat chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        Binding[] bindings = new Binding[]{new Binding()};
        bindings[0].header = new RecordContainer();
        bindings[0].header.listRecord = new RecordContainer.ListRecord();
        // The typed text becomes the list record's name; an empty input is sent as an empty
        // string.
        bindings[0].header.listRecord.name = this.chat.messageInput.getText().toString();
        // Items is set to an empty array, not left null.
        bindings[0].header.listRecord.items = new TileHeader[0];
        bindings[0].trailer = new Bundle2();
        // The Binding already holds the text as a String, so clearing the input afterwards does
        // not change what is sent.
        this.chat.updater.messageSender.sendChatMessage(this.chat.appId, this.chat.chatId, "", bindings, null, null, this.chat);
        this.chat.messageInput.setText("");
    }
}
