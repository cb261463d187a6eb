/*
 * Links the corner seek bar to the preview: every progress change, from the user or from code, is
 * passed through dpToPx and set as the preview background's corner radius.
 */
package com.valrivex.ui.page;

import android.widget.SeekBar;

class WidgetEditorCornerSeekListener implements SeekBar.OnSeekBarChangeListener {
	final WidgetEditor widgetEditor;

	WidgetEditorCornerSeekListener(WidgetEditor widgetEditor){
		this.widgetEditor = widgetEditor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		widgetEditor.previewBackground.setCornerRadius(widgetEditor.dpToPx(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
}
