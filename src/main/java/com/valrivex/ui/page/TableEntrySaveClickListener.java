/*
 * Click handler that calls saveEntry on the TableEntry activity for every click, whatever view was
 * clicked.
 */
package com.valrivex.ui.page;

import android.view.View;

/**
 * Triggers entry save.
 */
class TableEntrySaveClickListener implements View.OnClickListener {
    final TableEntry entry;

    TableEntrySaveClickListener(TableEntry entry) {
        this.entry = entry;
    }

    public void onClick(View v) {
        this.entry.saveEntry();
    }
}
