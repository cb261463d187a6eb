package com.valrivex.ui.page;

class LoadCancelledTask implements Runnable{
    final WidgetEditor editor;

    LoadCancelledTask(final WidgetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Reports -1, RESULT_OK, to the caller, then closes the editor.
        this.editor.setResult(-1);
        this.editor.finish();
    }
}
