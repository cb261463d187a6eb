/*
 * Sets the same margin on all four sides of the preview box from the seek bar progress, converted
 * with dpToPx and truncated to int.
 */
package com.valrivex.ui.page;

import android.widget.SeekBar;

class WidgetEditorMarginSeekListener implements SeekBar.OnSeekBarChangeListener {
	final WidgetEditor widgetEditor;

	WidgetEditorMarginSeekListener(WidgetEditor widgetEditor){
		this.widgetEditor = widgetEditor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		widgetEditor.previewParams.setMargins((int)widgetEditor.dpToPx(progress),
				(int)widgetEditor.dpToPx(progress), (int)widgetEditor.dpToPx(progress),
				(int)widgetEditor.dpToPx(progress));
		// Calling setLayoutParams again makes the box lay out with the changed margins; changing
		// previewParams alone does not.
		widgetEditor.previewBox.setLayoutParams(widgetEditor.previewParams);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
}
