package com.valrivex.ui.configure;

class TablesNotifyRunnable implements Runnable {
    final ConfigureTables tables;
    final String text;

    TablesNotifyRunnable(ConfigureTables tables, String text) {
        this.tables = tables;
        this.text = text;
    }

    /**
     * Forwards text to j().a only when j() returns non-null.
     */
    @Override
    public void run() {
        if (tables.j() != null) {
            tables.j().a(text);
        }
    }
}
