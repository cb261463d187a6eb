/*
 * Fills rowSpinner with the labels of owner.rowList in array order and attaches
 * UserTypeSelectListener, whose countdown over rowList relies on that same order. With an empty
 * list it only shows a toast and attaches nothing.
 */
package com.valrivex.ui.widget;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.chunk.TaggedRecord;

class UserTypeSpinnerLoader implements Runnable {
    final TableEntryWidget owner;
    UserTypeSpinnerLoader(TableEntryWidget tew){
        this.owner=tew;
    }
    @Override
    public void run() {
        if(owner.rowList.length==0){
            Toast.makeText(owner.editor, "هیچ نوع کاربری تعریف نشده است.", Toast.LENGTH_SHORT).show();
            return;
        }
        // One option per record, so positions run from 0 to rowList.length-1.
        String[] strOpt=new String[owner.rowList.length];
        int index=0;
        for(TaggedRecord ui: owner.rowList){
            strOpt[index]=ui.label;
            index++;
        }
        ArrayAdapter<String> dataAdapt=new ArrayAdapter<String>(owner.editor, android.R.layout.simple_spinner_item, strOpt);
        dataAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.rowSpinner.setAdapter(dataAdapt);
        owner.rowSpinner.setOnItemSelectedListener(new UserTypeSelectListener(this));
    }
}
