/*
 * Runnable that finishes the WidgetEditor it is given; WidgetEditor posts it from onError.
 */
package com.valrivex.ui.page;

class WidgetEditorFinishTask implements Runnable {
    final WidgetEditor editor;

    WidgetEditorFinishTask(WidgetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.finish();
    }
}
