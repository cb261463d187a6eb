package com.valrivex.ui.page;

class TableEntryEditTitleRunnable implements Runnable {
    final TableEntry entry;

    TableEntryEditTitleRunnable(TableEntry o) {
        entry = o;
    }

    @Override
    public void run() {
        // supportInvalidateOptionsMenu() runs before the form and the title are set; tableDefinition must be non-null.
        entry.supportInvalidateOptionsMenu();
        entry.buildLayout();
        entry.setTitle("ویرایش "+entry.tableDefinition.name);
    }
}
