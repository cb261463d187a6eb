/*
 * Responds to a type selection on ConfigureTableField by first hiding the options layout. For any
 * label other than the two fixed type labels, it shows the layout again and records the matching
 * choices entry as linkedTable. It then shows or hides the default row based on the max-values
 * input, and fills an empty name input with the selected label.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.AdapterView;

import app.chunk.FileEntry;

class TableTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final ConfigureTableField activity;

    TableTypeSelectedListener(ConfigureTableField activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Reads the spinner's selected item instead of the position argument and casts it to
        // String, so the spinner's adapter must hold strings.
        String selected = (String) activity.typeSpinner.getSelectedItem();

        if (activity.optionsLayout == null)
            return;

        activity.optionsLayout.setVisibility(View.GONE);

        if (!selected.equals("متنی") && !selected.equals("عددی") && activity.choices != null) {
            activity.optionsLayout.setVisibility(View.VISIBLE);



            // If no entry's name matches the selection, linkedTable keeps its previous value.
            for (FileEntry fe : activity.choices.entries) {
                if (fe.name.equals(selected)) {

                    activity.linkedTable = fe;

                    String maxValuesText = activity.maxValuesInput.getText().toString();
                    // Empty text counts as 0. Non-numeric text makes Integer.valueOf throw
                    // NumberFormatException. For example, "3" gives 3 > 1, which shows the default
                    // row.
                    int maxValues = maxValuesText.isEmpty() ? 0 : Integer.valueOf(maxValuesText);

                    if  (maxValues > 1) {
                        activity.defaultRow.setVisibility(View.VISIBLE);
                        activity.defaultLabel.setText("جدول " + fe.name + "  نیز می تواند چندین مقدار از " + activity.table.name + " داشته باشد");
                    } else {
                        activity.defaultRow.setVisibility(View.GONE);
                    }
                }
            }

            // Default an empty column name to the selected type
            if (activity.nameInput.getText().toString().isEmpty()) {
                activity.nameInput.setText(selected);
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
