/*
 * Handles the positive button of the single-choice dialog. It looks the row up by index when
 * confirmed and shows the choice that SingleChoiceListener last stored in selectedIndex. It then
 * reports that index to the item's listener and refreshes dependent rows.
 */
package com.valrivex.ui.widget;

import android.content.DialogInterface;

class SingleChoiceConfirmListener implements DialogInterface.OnClickListener{
    final int index;
    final FormWidget owner;

    SingleChoiceConfirmListener(FormWidget owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FormWidget.ItemHolder entry = owner.rows.get(index);

        entry.valueView.setText(entry.item.choices[entry.item.selectedIndex]);
        if (entry.item.listener != null) {
            entry.item.listener.onIntChanged(entry.item.title, entry.item.selectedIndex);
        }
        owner.refreshVisibility();
    }
}
