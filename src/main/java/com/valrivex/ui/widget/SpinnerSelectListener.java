/*
 * Forwards each spinner selection to the owner's onClick, passing the selected entry's view rather
 * than the spinner. onNothingSelected does nothing.
 */
package com.valrivex.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener{
    final FormWidget owner;

    SpinnerSelectListener(FormWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.onClick(view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
