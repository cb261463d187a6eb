/*
 * Handles the positive button of the multi-choice dialog. It joins the choices whose flags are set
 * in the dialog's selections copy with ", ", so {true, false, true} over A, B, C gives "A, C". It
 * shows that text on the row, reports the flags to the item's listener when one is set, and then
 * refreshes dependent rows.
 */
package com.valrivex.ui.widget;

import android.content.DialogInterface;

class MultiChoiceConfirmListener implements DialogInterface.OnClickListener{
    final boolean[] selections;
    final FormWidget owner;
    final FormWidget.ItemHolder entry;

    MultiChoiceConfirmListener(FormWidget owner, boolean[] selections, FormWidget.ItemHolder entry) {
        this.owner = owner;
        this.selections = selections;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = 0;
        String text = "";
        for (final boolean value : selections) {
            if (value) {
                text += entry.item.choices[index] + ", ";
            }
            index++;
        }

        if (text.length() > 0) {
            text = text.substring(0, text.length() - 2);
        }
        entry.valueView.setText(text);

        if (entry.item.listener != null) {
            entry.item.listener.onBooleanArrayChanged(entry.item.title, selections);
        }
        owner.refreshVisibility();
    }
}
