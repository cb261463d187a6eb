/*
 * RecyclerView adapter over a fixed Track array. Each view holder wraps a new AppItemBuilder whose
 * view is built once, and binding hands the array entry at that position to that builder.
 */
package com.valrivex.app;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.chunk.Track;

import com.valrivex.Service.Updater;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    android.support.v7.app.AppCompatActivity activity;
    Track[] apps;

    /**
     * Pixel width passed to every item builder; the three-argument constructor leaves it at 0,
     * which keeps items at full width.
     */
    int itemWidth = 0;

    Updater updater;

    public AppAdapter(android.support.v7.app.AppCompatActivity activity, Updater updater, Track[] apps) {
        this.activity = activity;
        this.updater = updater;
        this.apps = apps;
    }

    public AppAdapter(android.support.v7.app.AppCompatActivity activity, Updater updater, Track[] apps, int itemWidth) {
        this.activity = activity;
        this.updater = updater;
        this.apps = apps;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        // The array is stored as given and never resized here, so its length fixes the count; a
        // null array throws.
        return apps.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppItemViewHolder(new AppItemBuilder(activity, updater, itemWidth));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppItemViewHolder) {
            ((AppItemViewHolder) holder).card.bind(apps[position]);
        }
    }
}
