package com.valrivex.ui.page;

import android.widget.Toast;

class ShowAddWidgetError implements Runnable {
    final WidgetEditor editor;

    ShowAddWidgetError(WidgetEditor widgetEditor) {
        editor = widgetEditor;
    }

    /**
     * Shows a short toast (0 is LENGTH_SHORT); the widget editor stays open.
     */
    public void run() {
        Toast.makeText(editor, "خطایی در افزودن بخش رخ داد.", 0).show();
    }
}
