/*
 * Shows a short toast saying that the table is not active, then finishes the field screen.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class TableInactiveRunnable implements Runnable {
    final ConfigureTableField field;

    TableInactiveRunnable(ConfigureTableField field) {
        this.field = field;
    }

    @Override
    public void run() {
        Toast.makeText(field, "جدول فعال نیست.", Toast.LENGTH_SHORT).show();
        field.finish();
    }
}
