package com.valrivex.ui.configure;

class TablesClearRunnable implements Runnable {
    final ConfigureTables tables;

    TablesClearRunnable(ConfigureTables tables) {
        this.tables = tables;
    }

    /**
     * Passes an empty string to j().a only when j() is non-null.
     */
    @Override
    public void run() {
        if (tables.j() != null) {
            tables.j().a("");
        }
    }
}
