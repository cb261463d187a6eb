package com.valrivex.ui.page;

import android.app.Activity;

class LoadCancelledTask implements Runnable{
    final WidgetEditor editor;

    LoadCancelledTask(final WidgetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Reports RESULT_OK to the caller, then closes the editor.
        this.editor.setResult(Activity.RESULT_OK);
        this.editor.finish();
    }
}
