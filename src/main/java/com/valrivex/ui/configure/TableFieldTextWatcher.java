/*
 * Shows the default row only while the field screen has a linked table and the max-values input
 * holds an integer above 1. Its label names both tables.
 */
package com.valrivex.ui.configure;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TableFieldTextWatcher implements TextWatcher {
    final ConfigureTableField field;

    TableFieldTextWatcher(ConfigureTableField field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Without a linked table, the row's visibility is left unchanged.
        if (field.linkedTable != null) {
            // an empty or partial entry counts as a single value
            int maxValues;
            try {
                // The max-values input is read directly rather than the edited text, so whichever
                // input this watcher sits on, the decision follows max values.
                maxValues = Integer.parseInt(field.maxValuesInput.getText().toString());
            } catch (NumberFormatException e) {
                maxValues = 0;
            }
            // Example: "3" shows the row, while "1", "0", "" and "abc" all hide it.
            if (maxValues > 1) {
                field.defaultRow.setVisibility(View.VISIBLE);
                // The label is rebuilt on each change from linkedTable.name and table.name, so
                // table must also be set here.
                field.defaultLabel.setText("جدول " + field.linkedTable.name + "  نیز می تواند چندین مقدار از " + field.table.name + " داشته باشد");
            } else {
                field.defaultRow.setVisibility(View.GONE);
            }
        }
    }
}
