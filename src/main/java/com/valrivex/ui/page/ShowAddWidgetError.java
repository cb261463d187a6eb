package com.valrivex.ui.page;

import android.widget.Toast;

class ShowAddWidgetError implements Runnable {
    final WidgetEditor editor;

    ShowAddWidgetError(WidgetEditor widgetEditor) {
        editor = widgetEditor;
    }

    /**
     * Shows a short toast; the widget editor stays open.
     */
    public void run() {
        Toast.makeText(editor, "خطایی در افزودن بخش رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
