/*
 * Click handler for a TableEntrySelector row: it returns the chosen entry to the calling activity
 * and closes the selector.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.chunk.LayerGroup;

class TableEntrySelectorItemClickListener implements View.OnClickListener {
    final TableEntrySelector selector;

    TableEntrySelectorItemClickListener(TableEntrySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        // The view tag must be an Integer index into selector.entries; a null or other tag fails
        // here.
        int index = (int) v.getTag();
        LayerGroup group = selector.entries[index];

        Intent intent = new Intent();
        intent.putExtra("fieldIndex", selector.fieldIndex);

        int[] entries = new int[] { group.id } ;
        // values holds one description when the entry has one and is empty otherwise, while
        // entries always holds exactly one id.
        String[] values = group.hasDescription() ?
                new String[] { group.description } : new String[0];

        intent.putExtra("entries", entries);
        intent.putExtra("values", values);

        selector.setResult(Activity.RESULT_OK, intent);
        selector.finish();
    }
}
