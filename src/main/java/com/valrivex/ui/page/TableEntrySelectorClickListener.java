/*
 * Click handler that opens TableEntrySelector for a field of TableEntry and waits for the result
 * under request code 890. The clicked view's tag gives the field index, counted only over slots
 * that pass the filter below. The matching slot's table id and maxCount are added to the intent.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

import app.chunk.ColumnInfo;
import app.chunk.PayloadEnvelope;

/**
 * Launches TableEntrySelector with the referenced table metadata.
 */
class TableEntrySelectorClickListener implements View.OnClickListener {
    final TableEntry entry;

    TableEntrySelectorClickListener(TableEntry entry) {
        this.entry = entry;
    }

    public void onClick(View v) {
        // The tag must be an Integer, or this cast throws.
        int fieldIndex = ((Integer) v.getTag()).intValue();

        Intent selectorIntent = new Intent(this.entry, TableEntrySelector.class);
        selectorIntent.putExtra("appId", this.entry.appId);
        selectorIntent.putExtra("fieldIndex", fieldIndex);

        int fieldCount = 0;
        PayloadEnvelope.ValueChunk referenceChunk = null;
        // find reference
        for (ColumnInfo fieldInfo : this.entry.tableDefinition.slots) {
            PayloadEnvelope.ValueChunk values = fieldInfo.spec.values;
            // A slot is counted when its values chunk is null, has no second part, or is enabled;
            // other slots do not advance fieldCount. For example, with slots A counted, B skipped
            // and C counted, fieldIndex 1 selects C.
            if (values == null || !values.hasSecond() || fieldInfo.spec.values.enabled) {
                if (fieldCount == fieldIndex) {
                    referenceChunk = fieldInfo.spec.values;
                    // A counted slot with null values still ends the search but adds no tableId or
                    // maxCount. If no slot matches, the selector still opens without those extras.
                    if (referenceChunk != null) {
                        selectorIntent.putExtra("tableId", referenceChunk.first);
                        selectorIntent.putExtra("maxCount", fieldInfo.maxCount);
                    }
                    break;
                }
                fieldCount++;
            }
        }

        this.entry.startActivityForResult(selectorIntent, 890);
    }
}
