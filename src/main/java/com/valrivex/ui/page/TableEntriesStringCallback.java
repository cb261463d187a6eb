/*
 * Sets TableEntries' action-bar subtitle to the text captured at construction, and skips the call
 * when there is no action bar.
 */
package com.valrivex.ui.page;

class TableEntriesStringCallback implements Runnable {
	final TableEntries tableEntries;
	final String text;

	TableEntriesStringCallback(TableEntries tableEntries, String text) {
		this.tableEntries = tableEntries;
		this.text = text;
	}

	@Override
	public void run() {
		if (tableEntries.getSupportActionBar() != null)
			tableEntries.getSupportActionBar().setSubtitle(text);
	}
}
