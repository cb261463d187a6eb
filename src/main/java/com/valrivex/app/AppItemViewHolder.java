/*
 * Holds an AppItemBuilder and builds its view once, in the constructor, for AppAdapter to rebind.
 */
package com.valrivex.app;

import android.support.v7.widget.RecyclerView;

public class AppItemViewHolder extends RecyclerView.ViewHolder {
    AppItemBuilder card;

    public AppItemViewHolder(AppItemBuilder card) {
        super(card.createView());
        this.card = card;
    }
}
