/*
 * Reports a failed load with a short fixed toast and then finishes WidgetEditor, whereas the
 * add-widget error keeps it open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class WidgetEditorLoadError implements Runnable {
    final WidgetEditor editor;

    WidgetEditorLoadError(WidgetEditor widgetEditor) {
        editor = widgetEditor;
    }

    public void run() {
        Toast.makeText(editor, "خطایی در دریافت اطلاعات رخ داد.", Toast.LENGTH_SHORT).show();
        editor.finish();
    }
}
