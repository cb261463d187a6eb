/*
 * Keeps the max-values input in step with a checkbox: checking it changes a max of "1" to "5", and
 * unchecking it changes "5" back to "1". Any other typed value, such as "3", is left as it is.
 */
package com.valrivex.ui.configure;

import android.widget.CompoundButton;

class FieldFiveOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConfigureTableField field;

    FieldFiveOneCheckListener(ConfigureTableField field) {
        this.field = field;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (field.maxValuesInput.getText().toString().equals("1")) {
                field.maxValuesInput.setText("5");
            }
        } else {
            if (field.maxValuesInput.getText().toString().equals("5")) {
                field.maxValuesInput.setText("1");
            }
        }
    }
}
