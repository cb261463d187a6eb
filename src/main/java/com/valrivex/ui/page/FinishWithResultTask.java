/*
 * Runnable that sets RESULT_OK on the TableEntry activity before finishing it, so the result is in
 * place when the activity closes.
 */
package com.valrivex.ui.page;

import android.app.Activity;

class FinishWithResultTask implements Runnable {

    final TableEntry activity;

    FinishWithResultTask(TableEntry activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
