/*
 * Shows a short toast on the WidgetEditor activity reporting that editing the section failed.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class WidgetEditErrorToast implements Runnable {
    final WidgetEditor editor;

    WidgetEditErrorToast(WidgetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        Toast.makeText(this.editor, "خطایی در ویرایش بخش رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
