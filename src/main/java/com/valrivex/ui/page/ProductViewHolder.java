/*
 * Holds a ProductCard whose created view becomes the holder's item view, so binding can reach the
 * card.
 */
package com.valrivex.ui.page;

import android.support.v7.widget.RecyclerView;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    ProductCard item;

    public ProductViewHolder(ProductCard card) {
        super(card.createView());
        this.item = card;
    }
}
