/*
 * Records each tap in the single-choice dialog straight into the item's selectedIndex. Nothing is
 * shown or reported until the positive button.
 */
package com.valrivex.ui.widget;

import android.content.DialogInterface;

class SingleChoiceListener implements DialogInterface.OnClickListener{
    final FormWidget.ItemHolder entry;
    final FormWidget owner;

    SingleChoiceListener(FormWidget owner, FormWidget.ItemHolder entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        entry.item.selectedIndex = which;
    }
}
