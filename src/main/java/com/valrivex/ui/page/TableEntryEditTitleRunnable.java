package com.valrivex.ui.page;

class TableEntryEditTitleRunnable implements Runnable {
    final TableEntry entry;

    TableEntryEditTitleRunnable(TableEntry o) {
        entry = o;
    }

    @Override
    public void run() {
        // supportInvalidateOptionsMenu() runs before the title is set; tableDefinition must be non-null.
        entry.supportInvalidateOptionsMenu();
        entry.setTitle("ویرایش "+entry.tableDefinition.name);
    }
}
