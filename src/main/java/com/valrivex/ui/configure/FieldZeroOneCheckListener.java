/*
 * Keeps the min-values input in step with a checkbox: checking it changes a min of "0" to "1", and
 * unchecking it changes "1" back to "0". Any other typed value, such as "2", is left as it is.
 */
package com.valrivex.ui.configure;

import android.widget.CompoundButton;

class FieldZeroOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConfigureTableField field;

    FieldZeroOneCheckListener(ConfigureTableField field) {
        this.field = field;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (field.minValuesInput.getText().toString().equals("0")) {
                field.minValuesInput.setText("1");
            }
        } else {
            if (field.minValuesInput.getText().toString().equals("1")) {
                field.minValuesInput.setText("0");
            }
        }
    }
}
