/*
 * Sets the action bar subtitle to the loaded table's name; entries.table must be non-null when
 * this runs.
 */
package com.valrivex.ui.page;

class TableEntriesSetName implements Runnable {
    final TableEntries entries;

    TableEntriesSetName(TableEntries tableEntries) {
        entries = tableEntries;
    }

    public void run() {
        if (entries.getSupportActionBar() != null) {
            entries.getSupportActionBar().setSubtitle(entries.table.name);
        }
    }
}
