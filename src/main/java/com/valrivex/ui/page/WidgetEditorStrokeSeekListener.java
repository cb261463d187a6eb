/*
 * Redraws the preview background's stroke on every progress change, in a fixed opaque green with a
 * width of dpToPx(progress); the int cast drops any fractional pixel width.
 */
package com.valrivex.ui.page;

import android.widget.SeekBar;

class WidgetEditorStrokeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final WidgetEditor widgetEditor;

	WidgetEditorStrokeSeekListener(WidgetEditor widgetEditor){
		this.widgetEditor = widgetEditor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		widgetEditor.previewBackground.setStroke((int)widgetEditor.dpToPx(progress), 0xff00ff00);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
}
