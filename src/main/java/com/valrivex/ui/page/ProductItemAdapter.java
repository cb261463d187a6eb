/*
 * Feeds an array of MetaRecord items to a RecyclerView. Each new holder wraps a fresh ProductCard
 * built from the activity and request id, and binding hands the record at that position to the
 * holder's card.
 */
package com.valrivex.ui.page;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.chunk.MetaRecord;

public class ProductItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    android.support.v7.app.AppCompatActivity activity;
    MetaRecord[] items;
    /**
     * Passed unchanged to every ProductCard this adapter creates.
     */
    long requestId;

    public ProductItemAdapter(android.support.v7.app.AppCompatActivity activity, long requestId, MetaRecord[] items) {
        this.activity = activity;
        this.items = items;
        this.requestId = requestId;
    }

    @Override
    public int getItemCount() {
        // items must not be null; its length is the row count, so an empty array shows no rows.
        return this.items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(new ProductCard(this.activity, this.requestId));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a ProductViewHolder, so the check passes for all of
        // them.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder)holder).item.bind(this.items[position]);
        }
    }
}
