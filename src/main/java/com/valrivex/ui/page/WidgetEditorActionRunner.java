package com.valrivex.ui.page;

class WidgetEditorActionRunner implements Runnable {
    final WidgetEditor editor;

    WidgetEditorActionRunner(WidgetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Builds the editor tabs of the WidgetEditor's editor field.
        this.editor.editor.showEditor();
    }
}
