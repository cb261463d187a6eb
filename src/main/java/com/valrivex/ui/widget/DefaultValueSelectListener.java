package com.valrivex.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import app.chunk.VariantRecord;

/**
 * Resets the slot named by the spinner's tag to a tripleA record tied to the default entry and the
 * page's user type.
 */
class DefaultValueSelectListener implements AdapterView.OnItemSelectedListener {
    final WidgetMenuListener listener;
    DefaultValueSelectListener(WidgetMenuListener listener){
        this.listener=listener;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int oops = ((Integer)adapterView.getTag());
        listener.widget.columns[oops]=new VariantRecord();
        listener.widget.columns[oops].tripleA=new VariantRecord.TripleRecordA();
        listener.widget.columns[oops].tripleA.first=listener.widget.defaultEntry.version;
        listener.widget.columns[oops].tripleA.third=listener.widget.editor.channel.limit;
        // The picked position i is not stored; second is always 0 whichever input is chosen.
        listener.widget.columns[oops].tripleA.second=0;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
