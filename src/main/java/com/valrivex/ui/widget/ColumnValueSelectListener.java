/*
 * Turns a pick in an item-2 condition spinner into a tripleA record in widget.columns. The record
 * holds defaultEntry.version, the chosen column's id and channel.limit, at the slot index the
 * spinner carries as its tag.
 */
package com.valrivex.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import app.chunk.ColumnInfo;
import app.chunk.VariantRecord;

class ColumnValueSelectListener implements AdapterView.OnItemSelectedListener {
    final WidgetMenuListener listener;
    ColumnValueSelectListener(WidgetMenuListener listener){
        this.listener=listener;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // The tag is the Integer slot index set by WidgetMenuListener; each selection replaces the
        // whole record in that slot.
        int oops = ((Integer)adapterView.getTag());
        listener.widget.columns[oops]=new VariantRecord();
        listener.widget.columns[oops].tripleA=new VariantRecord.TripleRecordA();
        listener.widget.columns[oops].tripleA.first=listener.widget.defaultEntry.version;
        listener.widget.columns[oops].tripleA.third=listener.widget.editor.channel.limit;
        // pos counts only columns whose spec.values.first equals channel.limit, in slot order, as
        // the options were built. With slots A (match), B (no), C (match), pos 1 gives C's id; if
        // no match reaches pos, second is left unset.
        int cnt=0;
        for(ColumnInfo col:listener.widget.defaultEntry.slots){
            if(col.spec!=null && col.spec.values!=null){
                if(col.spec.values.first==listener.widget.editor.channel.limit){
                    if(cnt==pos){
                        listener.widget.columns[oops].tripleA.second=col.id;
                        return;
                    }
                    cnt++;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
