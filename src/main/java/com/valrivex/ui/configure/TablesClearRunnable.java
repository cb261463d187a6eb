package com.valrivex.ui.configure;

class TablesClearRunnable implements Runnable {
    final ConfigureTables tables;

    TablesClearRunnable(ConfigureTables tables) {
        this.tables = tables;
    }

    /**
     * Passes an empty string to getSupportActionBar().setSubtitle only when getSupportActionBar() is non-null.
     */
    @Override
    public void run() {
        if (tables.getSupportActionBar() != null) {
            tables.getSupportActionBar().setSubtitle("");
        }
    }
}
