/*
 * Forwards a choice from a row's popup menu to the adapter's listener as onItemMenuClick, together
 * with the entry at the stored position and the chosen MenuItem.
 */
package com.valrivex.ui.adapter;

import android.view.MenuItem;
import android.widget.PopupMenu;

class ItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    final ItemAdapter adapter;
    final int position;

    ItemMenuListener(ItemAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        ItemAdapter.ItemActionListener listener = adapter.listener;
        if (listener != null)
        {
            // The popup callback supplies no view, so null takes its place.
            listener.onItemMenuClick(null, adapter.items[position], position, menuItem);
        }
        return true;
    }
}
