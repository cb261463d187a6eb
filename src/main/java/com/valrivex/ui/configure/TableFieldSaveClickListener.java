/*
 * Validates and submits a table field definition. The min and max counts must parse as ints and
 * max must not be below min; the service must also be bound and signed in, and each failed check
 * shows a short toast and stops. The selected type decides which part of a PayloadEnvelope gets
 * filled. The envelope is then sent through the data sender with the name and both counts, with
 * the field screen as callback target.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.Toast;

import app.chunk.FileEntry;
import app.chunk.FlagsChunk;
import app.chunk.PayloadEnvelope;
import app.chunk.SettingsChunk;

class TableFieldSaveClickListener implements View.OnClickListener {
    final ConfigureTableField field;

    TableFieldSaveClickListener(ConfigureTableField field) {
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        if (!isInteger(field.maxValuesInput.getText().toString()) || !isInteger(field.minValuesInput.getText().toString())) {
            Toast.makeText(field, "تعداد مقادیر معتبر نیست.", Toast.LENGTH_SHORT).show();
        } else if (Integer.valueOf(field.maxValuesInput.getText().toString()) < Integer.valueOf(field.minValuesInput.getText().toString())) {
            Toast.makeText(field, "حداکثر تعداد مقادیر نمی تواند کمتر از حداقل تعداد مقادیر باشد.", Toast.LENGTH_SHORT).show();
        } else if (field.updater == null) {
            Toast.makeText(field, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else if (!field.updater.isSignedIn()) {
            Toast.makeText(field, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else {
            PayloadEnvelope envelope = new PayloadEnvelope();
            String type = (String) field.typeSpinner.getSelectedItem();
            // A text type fills only the header with empty settings, and a numeric type fills only
            // the nested part with flags; any other spinner entry is treated as a choice name.
            if (type.equals("متنی")) {
                envelope.header = new PayloadEnvelope.HeaderChunk();
                envelope.header.settings = new SettingsChunk();
            } else if (type.equals("عددی")) {
                envelope.nested = new PayloadEnvelope.NestedChunk();
                envelope.nested.payload = new FlagsChunk();
            } else {
                // When choices is null, the envelope is sent with none of its three parts set.
                if (field.choices != null) {
                    envelope.values = new PayloadEnvelope.ValueChunk();
                    // values.first takes the version of the first entry whose name equals the
                    // selected type; with no match it keeps its default.
                    for (FileEntry entry : field.choices.entries) {
                        if (entry.name.equals(type)) {
                            envelope.values.first = entry.version;
                            break;
                        }
                    }
                    // The switch state is recorded only in this choice branch, even when no entry
                    // matched.
                    envelope.values.setEnabled(field.defaultSwitch.isChecked());
                }
            }

            // Sending happens only when field.field is null; when it is set, a click that passes
            // every check sends nothing from here.
            if (field.field == null) {
                field.updater.dataSender.sendWriteFile(
                        field.appId,
                        field.tableId,
                        field.nameInput.getText().toString(),
                        envelope,
                        Integer.valueOf(field.minValuesInput.getText().toString()),
                        Integer.valueOf(field.maxValuesInput.getText().toString()),
                        null,
                        null,
                        field);
            }
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for empty text, non-digits or values outside
     * the int range, such as 2147483648; a leading minus sign is accepted, so negative counts pass
     * this test.
     */
    private static boolean isInteger(String text) {
        try {
            Integer.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
