/*
 * A RecyclerView adapter that reports zero items, so normal binding never asks it to create or
 * bind a holder. Its request callbacks do nothing.
 */
package com.valrivex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.chunk.Block2;
import app.chunk.RpcClient;

import com.valrivex.Service.Request;

public class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RpcClient.CartCallback {


    public interface Listener{

    }
    @Override
    public void onBlockLoaded(Request request, Block2 block) {

    }

    @Override
    public void onRequestFailed(Request request, Request.RequestError requestError, Object o) {

    }

    public void setListener(Listener listener)
    {
        // Always throws a NullPointerException.
        throw null;
    }
    @Override
    public int getItemCount() {
        // With a count of zero, a RecyclerView using this adapter shows an empty list.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int i) {

    }
}
