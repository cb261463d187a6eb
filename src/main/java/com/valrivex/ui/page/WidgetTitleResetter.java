package com.valrivex.ui.page;

class WidgetTitleResetter implements Runnable {
    final WidgetEditor editor;

    WidgetTitleResetter(WidgetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Clears the title only when j() returns a bar. Otherwise nothing happens.
        if (this.editor.j() != null) {
            this.editor.j().a("");
        }

    }
}
