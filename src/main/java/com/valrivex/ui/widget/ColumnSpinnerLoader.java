/*
 * Fills owner.rowSpinner with the names of owner.entries, one option per entry in array order, so
 * option k stands for entries[k], the mapping PageSelectListener relies on.
 */
package com.valrivex.ui.widget;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.chunk.FileEntry;

class ColumnSpinnerLoader implements Runnable {
    final TableEntryWidget owner;
    ColumnSpinnerLoader(TableEntryWidget tew){
        this.owner=tew;
    }


    @Override
    public void run() {
        // With no entries, only a short toast is shown and the spinner's adapter is left as it
        // was.
        if(owner.entries.length==0){
            Toast.makeText(owner.editor, "هیچ نوع کاربری تعریف نشده است.", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] strOpt=new String[owner.entries.length];
        int index=0;
        for(FileEntry ui: owner.entries){
            strOpt[index]=ui.name;
            index++;
        }
        ArrayAdapter<String> dataAdapt=new ArrayAdapter<String>(owner.editor, android.R.layout.simple_spinner_item, strOpt);
        dataAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.rowSpinner.setAdapter(dataAdapt);

    }
}
