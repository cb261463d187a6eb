/*
 * Backs a RecyclerView of Track items, giving each row its own card holder and binding the Track
 * found at the holder's adapter position. Search filters items in place against a snapshot taken
 * on first use.
 */
package com.valrivex.app;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.chunk.Track;

import com.valrivex.Service.Updater;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {
    private android.support.v7.app.AppCompatActivity activity;
    private final Updater updater;

    ArrayList<Track> items;
    /**
     * Null until the first search, then the full list that every later search filters from.
     */
    private ArrayList<Track> all;

    AppListAdapter(android.support.v7.app.AppCompatActivity activity, Updater updater) {
        this.activity = activity;
        this.updater = updater;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every created holder gets its own AppCardBuilder sharing the same activity and updater.
        return new AppCardViewHolder(activity, new AppCardBuilder(activity, updater));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppCardViewHolder) {
            AppCardViewHolder _holder = (AppCardViewHolder) holder;

            // The index comes from holder.getAdapterPosition() rather than position. An index below zero, or at or past
            // items.size() returns without binding.
            int position_int = holder.getAdapterPosition();

            if (position_int < 0 || position_int >= items.size()) {
                return;
            }

            Track app = items.get(position_int);
            _holder.card.bind(app);
        }
    }

    /**
     * Keeps the apps whose title contains the query; an empty query shows them all again.
     */
    void search(String query) {
        if (all == null)
            all = new ArrayList<>(items);
        items.clear();
        for (Track app : all) {
            // Matching is a case-sensitive substring test that skips null titles, e.g. the query
            // "ap" keeps "Map" but not "AP".
            if (app.title != null && app.title.contains(query))
                items.add(app);
        }
        // The whole list is redrawn, since any row may have appeared or vanished.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
