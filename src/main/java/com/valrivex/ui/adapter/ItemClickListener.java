/*
 * Forwards a tap on a whole row to the adapter's listener as onItemClick, reading both the
 * listener and the entry at the stored position when the tap happens.
 */
package com.valrivex.ui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ItemAdapter adapter;
    final int position;

    ItemClickListener(ItemAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ItemAdapter.ItemActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick(view, adapter.items[position], position);
        }
    }
}
