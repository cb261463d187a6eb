/*
 * When a rowSpinner row is picked, makes that entries item the defaultEntry and resets the
 * condition area: condition label shown, row label and column list hidden, cards removed.
 */
package com.valrivex.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class PageSelectListener implements AdapterView.OnItemSelectedListener {
    final TableEntryWidget owner;
    PageSelectListener(TableEntryWidget tew){
        this.owner=tew;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is re-read from rowSpinner; anything outside entries, such as -1, changes
        // nothing.
        i=owner.rowSpinner.getSelectedItemPosition();
        if(i>=0 && i<owner.entries.length) {
            owner.conditionLabel.setVisibility(View.VISIBLE);
            owner.rowSelectLabel.setVisibility(View.GONE);
            owner.columnScroll.setVisibility(View.GONE);
            owner.columnContainer.removeAllViews();
            owner.defaultEntry = owner.entries[i];
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
