/*
 * Check-change listener that answers every checked-state change by setting the stored ToggleButton
 * to the opposite of the new state.
 */
package com.valrivex.ui.page;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

class AppCreateWizardToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AppCreateWizard wizard;
    final ToggleButton button;

    AppCreateWizardToggleListener(AppCreateWizard wizard, ToggleButton button) {
        this.wizard = wizard;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Inverts the reported state; for example, a change to checked (true) leaves button
        // unchecked (false).
        button.setChecked(!isChecked);
    }
}
