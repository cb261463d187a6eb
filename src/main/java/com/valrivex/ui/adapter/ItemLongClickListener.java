/*
 * Forwards a long press on a row to the adapter's listener and returns that listener's answer on
 * whether the event is consumed.
 */
package com.valrivex.ui.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final ItemAdapter adapter;
    final int position;

    ItemLongClickListener(ItemAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        ItemAdapter.ItemActionListener listener = adapter.listener;
        if (listener != null)
        {
            return listener.onItemLongClick(view, adapter.items[position], position);
        }
        // With no listener set, the long press is still reported as consumed.
        return true;
    }
}
