/*
 * Writes tableData into the value views HeaderRowBuilder created, so it must run after that
 * builder. The name goes to cellViews[0], and each slot gets the first value of the ChoiceItem
 * with the same id.
 */
package com.valrivex.ui.widget;

import android.widget.TextView;

import app.chunk.ChoiceItem;
import app.chunk.ColumnInfo;

class ValueRowUpdater implements Runnable {
    final TableEntryWidget owner;
    ValueRowUpdater(TableEntryWidget tew){ owner=tew;}
    @Override
    public void run() {
        int i = 0;
        if (owner.tableData.hasName()){
            owner.cellViews[0].setText(owner.tableData.name);
        }
        for (ColumnInfo col : owner.selectedEntry.slots) {
            for (ChoiceItem cv : owner.tableData.child.entries){
                if (cv.id!=col.id)
                    continue;
                else{
                    // Strings take precedence over ints; a resource with neither shows "-", and a
                    // null resource leaves the view as it was.
                    if (cv.resource!=null){
                        if (cv.resource.stringsRecord!=null)
                            owner.cellViews[i+1].setText(cv.resource.stringsRecord.strings[0]);
                        else if (cv.resource.intsRecord!=null){
                            owner.cellViews[i+1].setText(Integer.valueOf(cv.resource.intsRecord.values[0]).toString());
                        }else
                            owner.cellViews[i+1].setText("-");
                    }
                    break;
                }
            }
            // i advances for every slot, matched or not, keeping slot k tied to cellViews[k+1].
            ++i;
        }
    }
}
