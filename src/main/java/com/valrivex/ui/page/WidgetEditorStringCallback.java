/*
 * Puts the given text in WidgetEditor's action-bar subtitle, and skips the call when there is no
 * action bar.
 */
package com.valrivex.ui.page;

class WidgetEditorStringCallback implements Runnable {
	final WidgetEditor widgetEditor;
	final String text;

	WidgetEditorStringCallback(WidgetEditor widgetEditor, String text) {
		this.widgetEditor = widgetEditor;
		this.text = text;
	}

	@Override
	public void run() {
		if (widgetEditor.getSupportActionBar() != null)
			widgetEditor.getSupportActionBar().setSubtitle(text);
	}
}
