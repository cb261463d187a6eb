/*
 * Runnable whose run only calls buildLayout on its TableEntrySelector, rebuilding that screen.
 */
package com.valrivex.ui.page;

class TableEntrySelectorRefresher implements Runnable {
    final TableEntrySelector selector;

    TableEntrySelectorRefresher(TableEntrySelector selector) {
        this.selector = selector;
    }

    @Override
    public void run() {
        selector.buildLayout();
    }
}
