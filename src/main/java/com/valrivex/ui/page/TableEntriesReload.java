/*
 * Runnable that rebuilds the TableEntries content view through buildContentView and changes no
 * other state.
 */
package com.valrivex.ui.page;

class TableEntriesReload implements Runnable {
    final TableEntries entries;

    TableEntriesReload(TableEntries tableEntries) {
        entries = tableEntries;
    }

    public void run() {
        entries.buildContentView();
    }
}
