/*
 * Wraps the given item view in a RecyclerView holder and keeps the Context it was created with in
 * a private field.
 */
package com.valrivex.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class ContextViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    public ContextViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        LinearLayout mainLayout = new LinearLayout(context);
    }
}
