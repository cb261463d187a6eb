/*
 * Drives a RecyclerView of ListItemBuilder rows, one PageItemHolder each, and forwards row events
 * to a single ItemActionListener. On each bind it copies the entry's title, action visibility and
 * menu entries into the holder. It also attaches four small listener objects that remember the
 * position. These read the listener field only when an event fires, so setListener may be called
 * before or after binding.
 */
package com.valrivex.ui.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.chunk.Block2;
import app.chunk.RpcClient;

import com.valrivex.Service.Request;
import com.valrivex.ui.holder.PageItemHolder;
import com.valrivex.ui.item.ListItemBuilder;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RpcClient.CartCallback {

    @Override
    public void onBlockLoaded(Request request, Block2 block) {

    }

    @Override
    public void onRequestFailed(Request request, Request.RequestError requestError, Object o) {

    }

    /**
     * Callback for the four row gestures; each receives the entry at the bound position and that
     * position. The result of onItemLongClick decides whether the long press is consumed.
     */
    public interface ItemActionListener {
        void onItemClick(View view, ListItemBuilder item, int position);

        void onItemButtonClick(View view, ListItemBuilder item, int position);

        boolean onItemLongClick(View view, ListItemBuilder item, int position);

        void onItemMenuClick(View view, ListItemBuilder item, int position, MenuItem menuItem);
    }

    private AppCompatActivity activity;
    ListItemBuilder[] items;
    public  ItemActionListener listener;

    public ItemAdapter(AppCompatActivity activity, ListItemBuilder[] items) {
        this.activity = activity;
        this.items = items;
    }
    public void setListener(ItemActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row gets its own freshly built ListItemBuilder, whose view becomes the holder's
        // item view.
        ListItemBuilder mainLayout = new ListItemBuilder(activity);
        return new PageItemHolder(activity, mainLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof PageItemHolder) {
            PageItemHolder listItemHolder = (PageItemHolder) holder;

            listItemHolder.setTitle(this.items[i].title);
            listItemHolder.setHighlighted(this.items[i].actionVisible);
            // Holders are recycled, so a row without a menu has its menu hidden here; otherwise it
            // could keep the entries set for an earlier position.
            if (this.items[i].menuEnabled) {
                listItemHolder.setEntries(this.items[i].menuEntries);
            } else {
                listItemHolder.resetState();
            }

            listItemHolder.setClickListener(new ItemClickListener(this, i));
            listItemHolder.setLongClickListener(new ItemLongClickListener(this, i));
            listItemHolder.setMenuListener(new ItemMenuListener(this, i));
            listItemHolder.setSecondaryClickListener(new ItemButtonClickListener(this, i));
        }
    }

}
