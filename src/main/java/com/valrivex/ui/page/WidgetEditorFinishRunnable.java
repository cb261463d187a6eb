/*
 * Returns RESULT_OK to the caller and closes WidgetEditor; setResult comes before finish so that
 * the result is delivered.
 */
package com.valrivex.ui.page;

import android.app.Activity;

class WidgetEditorFinishRunnable implements Runnable {
	final WidgetEditor widgetEditor;

	WidgetEditorFinishRunnable(WidgetEditor widgetEditor){
		this.widgetEditor = widgetEditor;
	}

	@Override
	public void run() {
		widgetEditor.setResult(Activity.RESULT_OK);
		widgetEditor.finish();
	}
}
