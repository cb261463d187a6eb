/*
 * Reports success to the caller by setting RESULT_OK with no data Intent, then finishes
 * TableEntry.
 */
package com.valrivex.ui.page;

import android.app.Activity;

class TableEntryFinishWithResult implements Runnable {
    final TableEntry entry;

    TableEntryFinishWithResult(TableEntry o) {
        entry = o;
    }

    @Override
    public void run() {
        // The result must be set before finish() for the caller to receive it.
        entry.setResult(Activity.RESULT_OK);
        entry.finish();
    }
}
