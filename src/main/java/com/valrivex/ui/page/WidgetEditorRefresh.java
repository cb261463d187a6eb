/*
 * Rebinds the editor component to the activity's current content field so that it shows the latest
 * content.
 */
package com.valrivex.ui.page;

class WidgetEditorRefresh implements Runnable {
    final WidgetEditor widgetEditor;

    WidgetEditorRefresh(WidgetEditor widgetEditor) {
        this.widgetEditor = widgetEditor;
    }

    public void run() {
        widgetEditor.editor.bindContent(widgetEditor.content);
    }
}
