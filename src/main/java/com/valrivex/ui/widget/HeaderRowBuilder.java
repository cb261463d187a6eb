/*
 * Builds the label rows: one horizontal row with a fixed caption and an empty value view, then one
 * row per slot of selectedEntry, captioned with its label. The value views go into cellViews,
 * which ValueRowUpdater later fills by the same indexes.
 */
package com.valrivex.ui.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.chunk.ColumnInfo;

class HeaderRowBuilder implements Runnable {
    final TableEntryWidget owner;
    HeaderRowBuilder(TableEntryWidget tew){ owner=tew; }
    @Override
    public void run() {
        LinearLayout tmp = new LinearLayout(owner.activity);
        tmp.setOrientation(LinearLayout.HORIZONTAL);
        TextView tmptxt = new TextView(owner.activity);
        tmptxt.setText("نام و نام خانوادگی");
        tmp.addView(tmptxt);
        owner.cellViews[0] = new TextView(owner.activity);
        tmp.addView(owner.cellViews[0]);
        owner.contentLayout.addView(tmp);
        int i=0;
        for (ColumnInfo col : owner.selectedEntry.slots) {
            tmp = new LinearLayout(owner.activity);
            tmp.setOrientation(LinearLayout.HORIZONTAL);
            tmptxt = new TextView(owner.activity);
            tmptxt.setText(col.label);
            tmp.addView(tmptxt);
            // The pre-increment makes slot k (from 0) use cellViews[k+1], so cellViews must hold
            // at least slots+1 views.
            owner.cellViews[(++i)] = new TextView(owner.activity);
            tmp.addView(owner.cellViews[i]);
            owner.contentLayout.addView(tmp);
        }
    }
}
