/*
 * Finishes the WidgetEditor activity when run, so closing it can be queued.
 */
package com.valrivex.ui.page;

class WidgetEditorFinisher implements Runnable {
    final WidgetEditor editor;

    WidgetEditorFinisher(WidgetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        this.editor.finish();
    }
}
