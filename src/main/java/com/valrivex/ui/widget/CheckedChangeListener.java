/*
 * Forwards each switch toggle to the owner's onClick, passing the switch itself. The switch's
 * index tag lets onClick find its row.
 */
package com.valrivex.ui.widget;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FormWidget owner;

    CheckedChangeListener(FormWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.onClick(button);
    }
}
