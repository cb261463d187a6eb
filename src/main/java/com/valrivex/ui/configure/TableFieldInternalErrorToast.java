/*
 * Runnable that shows a short, fixed toast on the ConfigureTableField screen; run it on the UI
 * thread, since Toast needs a thread with a Looper.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class TableFieldInternalErrorToast implements Runnable
{
    final ConfigureTableField tableField;

    TableFieldInternalErrorToast(ConfigureTableField configureTableField) {
        this.tableField = configureTableField;
    }

    @Override
    public void run()
    {
        // Fixed short toast. No error details are shown.
        Toast.makeText(this.tableField, "InternalError", Toast.LENGTH_SHORT).show();
    }
}
