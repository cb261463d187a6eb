/*
 * Handles the confirm click of a text-edit dialog: it copies the typed text into the row's value
 * view, then passes the row's title and that same text to the row's change listener when one is
 * set.
 */
package com.valrivex.ui.widget;

import android.content.DialogInterface;
import android.widget.EditText;

class EditDialogClickListener implements DialogInterface.OnClickListener {
    final FormWidget owner;
    final FormWidget.ItemHolder item;
    final EditText input;

    EditDialogClickListener(FormWidget owner, FormWidget.ItemHolder item, EditText input) {
        this.owner = owner;
        this.item = item;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.item.valueView.setText(input.getText().toString());
        FormWidget.OptionItem optionItem = this.item.item;
        FormWidget.ChangeListener listener = optionItem.listener;
        if (listener != null) {
            listener.onStringChanged(optionItem.title, input.getText().toString());
        }
    }
}
