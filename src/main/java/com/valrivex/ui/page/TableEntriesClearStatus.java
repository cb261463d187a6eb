/*
 * Clears the TableEntries action bar subtitle and does nothing when there is no support action
 * bar; TableEntriesSetName fills the subtitle with the table name.
 */
package com.valrivex.ui.page;

class TableEntriesClearStatus implements Runnable {
    final TableEntries entries;

    TableEntriesClearStatus(TableEntries tableEntries) {
        entries = tableEntries;
    }

    public void run() {
        if (entries.getSupportActionBar() != null) {
            entries.getSupportActionBar().setSubtitle("");
        }
    }
}
