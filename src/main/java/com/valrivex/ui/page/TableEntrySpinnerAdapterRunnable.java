/*
 * Fills the spinner for one form row of TableEntry with the labels from that row's option list. It
 * then selects the option whose code matches the value stored for that row.
 */
package com.valrivex.ui.page;

import app.chunk.NamedValue;

class TableEntrySpinnerAdapterRunnable implements Runnable {
    final TableEntry entry;
    /**
     * row indexes optionLists, spinnerValues and spinners alike, so it must be in range for all
     * three arrays.
     */
    final int row;

    TableEntrySpinnerAdapterRunnable(TableEntry o, int i) {
        entry = o;
        row = i;
    }

    @Override
    public void run() {
        String[] options = new String[entry.optionLists[row].length];
        int i = 0;
        int selected = 0;
        for (NamedValue nb : entry.optionLists[row]) {
            // The last matching option wins: with codes {5, 7, 9} and a stored value of 7,
            // selected ends at 1, and with no match it stays at 0.
            if (nb.code == entry.spinnerValues[row])
                selected = i;
            options[i++] = nb.label;
        }
        android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<>(entry, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        entry.spinners[row].setAdapter(adapter);
        // An edited row's stored reference is the first selection.
        entry.spinners[row].setSelection(selected);
    }
}
