/*
 * Feeds an array of NamedBlock messages to a RecyclerView, one ChatItemHolder wrapping a new
 * MessageView per row. New messages are appended by copying into an array one slot longer and then
 * notifying the insert. The adapter passes itself to each holder as that holder's listener.
 */
package com.valrivex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.chunk.NamedBlock;

import com.valrivex.ui.holder.ChatItemHolder;
import com.valrivex.ui.item.MessageView;
import com.valrivex.ui.page.Chat;

public class ChatItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatItemHolder.Listener {

    Chat chat;
    NamedBlock[] items;

    public ChatItemAdapter(Chat chat, NamedBlock[] items) {
        this.chat = chat;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.length;
    }

    public void addItem(NamedBlock item){
        NamedBlock[] newItems = new NamedBlock[items.length + 1];
        System.arraycopy(items, 0, newItems, 0, items.length);
        newItems[items.length] = item;
        this.items = newItems;
        // items now points at the new array, so length - 1 is the appended slot. With 3 messages
        // before, the copy has 4, and index 3 is reported.
        this.notifyItemInserted(items.length - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {


        return new ChatItemHolder(chat, new MessageView(chat), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ChatItemHolder) {
            ChatItemHolder listItemHolder = (ChatItemHolder) holder;

            listItemHolder.bind(i, items[i]);
        }

    }

}
