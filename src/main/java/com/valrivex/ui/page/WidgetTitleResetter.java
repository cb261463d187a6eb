package com.valrivex.ui.page;

class WidgetTitleResetter implements Runnable {
    final WidgetEditor editor;

    WidgetTitleResetter(WidgetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Clears the title only when getSupportActionBar() returns a bar. Otherwise nothing happens.
        if (this.editor.getSupportActionBar() != null) {
            this.editor.getSupportActionBar().setSubtitle("");
        }

    }
}
