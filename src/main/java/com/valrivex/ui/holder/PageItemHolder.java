/*
 * A thin RecyclerView holder over one ListItemBuilder, whose built view is the item view. Each
 * setter forwards to the builder under a different name. The title becomes the label text,
 * highlighted becomes action visibility, the click listeners go to the row, the secondary listener
 * goes to the action, and resetState hides the menu.
 */
package com.valrivex.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.valrivex.ui.base.ContextViewHolder;
import com.valrivex.ui.item.ListItemBuilder;

import java.util.ArrayList;

public class PageItemHolder extends ContextViewHolder {

    private ListItemBuilder item;


    public PageItemHolder(Context context, ListItemBuilder item) {
        // build() runs inside the super call's argument because the holder needs the finished view
        // at construction, before the builder itself is stored.
        super(context, item.build());
        this.item = item;
    }

    public void resetState()
    {
        this.item.hideMenu();
    }

    public void setClickListener(View.OnClickListener listener)
    {
        this.item.setRowClickListener(listener);
    }

    public void setLongClickListener(View.OnLongClickListener listener)
    {
        this.item.setRowLongClickListener(listener);
    }

    public void setMenuListener(PopupMenu.OnMenuItemClickListener listener)
    {
        this.item.setMenuItemClickListener(listener);
    }

    public void setSecondaryClickListener(View.OnClickListener listener)
    {
        this.item.setActionClickListener(listener);
    }

    public void setTitle(String text) {
        this.item.setLabelText(text);
    }

    public void setHighlighted(boolean isHighlighted) {
        this.item.setActionVisible(isHighlighted);

    }

    public void setEntries(ArrayList<ListItemBuilder.MenuEntry> entries)
    {
        item.setMenuEntries(entries);
    }



}
