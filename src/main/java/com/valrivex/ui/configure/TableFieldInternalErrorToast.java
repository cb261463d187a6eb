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
        // Fixed short toast, since duration 0 is LENGTH_SHORT. No error details are shown.
        Toast.makeText(this.tableField, "InternalError", 0).show();
    }
}
