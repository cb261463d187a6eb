package com.valrivex.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import app.chunk.FileEntry;
import app.chunk.VariantRecord;

/**
 * Resets the slot named by the spinner's tag to a tripleA record tied to the default entry, the
 * picked page input and the page's user type.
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
        // i counts only the page's inputs found in widget.entries, in the order the options were
        // built, so the position maps back to one input id.
        int cnt=0;
        for(int code:listener.widget.editor.channel.codes)
            for(FileEntry fi:listener.widget.entries)
                if(code==fi.version){
                    if(cnt==i)
                        listener.widget.columns[oops].tripleA.second=code;
                    cnt++;
                    break;
                }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
