package com.valrivex.ui.widget;

import android.widget.TextView;

import app.chunk.ChoiceItem;
import app.chunk.ColumnInfo;

/**
 * Copies tableData into the value views made by HeaderRowBuilder.
 */
class ValueRowUpdater implements Runnable {
    final TableEntryWidget owner;
    ValueRowUpdater(TableEntryWidget tew){ owner=tew;}
    @Override
    public void run() {
        int i = 0;
        if (owner.tableData.hasFullName()){
            owner.cellViews[0].setText(owner.tableData.fullName);
        }
        // i follows the column's position, so its value goes to cellViews[i+1]. A column with no
        // matching cell keeps its current text.
        for (ColumnInfo col : owner.selectedEntry.columns) {
            for (ChoiceItem cv : owner.tableData.record.cells){
                if (cv.columnId!=col.id)
                    continue;
                else{
                    // Only values[0] of a text or number is shown, and a value with neither shows
                    // "-". A null value leaves the text unchanged.
                    if (cv.value!=null){
                        if (cv.value.text!=null)
                            owner.cellViews[i+1].setText(cv.value.text.values[0]);
                        else if (cv.value.number!=null){
                            owner.cellViews[i+1].setText(Integer.valueOf(cv.value.number.values[0]).toString());
                        }else
                            owner.cellViews[i+1].setText("-");
                    }
                    break;
                }
            }
            ++i;
        }
    }
}
