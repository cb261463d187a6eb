/*
 * Maps a pick in rowSpinner to the TaggedRecord at the same position of owner.rowList and stores
 * it as selectedRow.
 */
package com.valrivex.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import app.chunk.TaggedRecord;

class UserTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final UserTypeSpinnerLoader loader;
    UserTypeSelectListener(UserTypeSpinnerLoader spinnerLoader){
        loader=spinnerLoader;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Sets selectedRow to the entry of rowList at the chosen position.
        for(TaggedRecord ui: loader.owner.rowList){
            // position counts down once per record: position 2 picks the third record, and a
            // position past the end leaves selectedRow unchanged.
            if(position==0) {
                loader.owner.selectedRow = ui;
                break;
            }
            position--;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
