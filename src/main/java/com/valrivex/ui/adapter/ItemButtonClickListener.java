/*
 * Forwards a tap on a row's secondary action to the adapter's listener as onItemButtonClick,
 * looking up the entry by its stored position at tap time; with no listener, nothing happens.
 */
package com.valrivex.ui.adapter;

import android.view.View;

class ItemButtonClickListener implements  View.OnClickListener {

    final ItemAdapter adapter;
    final int position;

    ItemButtonClickListener(ItemAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        ItemAdapter.ItemActionListener listener = adapter.listener;
        if (listener != null)
        {
            listener.onItemButtonClick(view, adapter.items[position], position);
        }
    }
}
