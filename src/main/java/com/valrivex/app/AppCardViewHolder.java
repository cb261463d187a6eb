/*
 * Holds an AppCardBuilder whose view it builds once, in the constructor, so later binds reuse that
 * tree.
 */
package com.valrivex.app;

import android.support.v7.widget.RecyclerView;

public class AppCardViewHolder extends RecyclerView.ViewHolder {
    AppCardBuilder card;

    public AppCardViewHolder(android.support.v7.app.AppCompatActivity activity, AppCardBuilder card) {
        super(card.createView());
        this.card = card;
    }
}
