/*
 * Holds a subtitle text fixed when the runnable is built and applies it to the tables screen's
 * action bar when run.
 */
package com.valrivex.ui.configure;

class TablesNotifyRunnable implements Runnable {
    final ConfigureTables tables;
    final String text;

    TablesNotifyRunnable(ConfigureTables tables, String text) {
        this.tables = tables;
        this.text = text;
    }

    /**
     * Forwards text to getSupportActionBar().setSubtitle only when getSupportActionBar() returns non-null.
     */
    @Override
    public void run() {
        if (tables.getSupportActionBar() != null) {
            tables.getSupportActionBar().setSubtitle(text);
        }
    }
}
