/*
 * Spinner listener that stores the code of the chosen option in TableEntry.spinnerValues.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.AdapterView;

/**
 * Propagates the selected option code back into the TableEntry's spinner state.
 */
class TableSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final TableEntry entry;

    TableSpinnerSelectionListener(TableEntry entry) {
        this.entry = entry;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int index = ((Integer) parent.getTag()).intValue();
        // The spinner's Integer tag selects the field, and position selects the option within that
        // field's list. For example, tag 2 and position 3 store optionLists[2][3].code in
        // spinnerValues[2].
        this.entry.spinnerValues[index] = this.entry.optionLists[index][position].code;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
