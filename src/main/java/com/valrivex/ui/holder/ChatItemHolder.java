/*
 * Wraps a MessageView: its built view becomes the holder's item view, and the shared listener is
 * handed to it once at construction. Each bind passes the position and NamedBlock straight through
 * to it.
 */
package com.valrivex.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.chunk.NamedBlock;

import com.valrivex.ui.item.MessageView;

public class ChatItemHolder extends RecyclerView.ViewHolder {

    private Listener listener;
    private MessageView binder;

    public ChatItemHolder(Context context, MessageView binder, final Listener listener) {
        super(binder.build());
        this.listener = listener;
        this.binder = binder;
        this.binder.setListener(listener);
    }


    public void bind(int index, NamedBlock data) {
        this.binder.bind(index, data);
    }

    public interface Listener {

    }
}
