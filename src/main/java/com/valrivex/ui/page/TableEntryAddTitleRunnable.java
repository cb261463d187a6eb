package com.valrivex.ui.page;

class TableEntryAddTitleRunnable implements Runnable {
    final TableEntry entry;

    TableEntryAddTitleRunnable(TableEntry o) {
        entry = o;
    }

    @Override
    public void run() {
        // supportInvalidateOptionsMenu() first, then the form and the title; tableDefinition must already be set.
        entry.supportInvalidateOptionsMenu();
        entry.buildLayout();
        entry.setTitle("افزودن " + entry.tableDefinition.name + " جدید");
    }
}
