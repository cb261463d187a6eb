/*
 * Checks that the tables screen's service is bound and signed in, showing a short toast and
 * stopping if either check fails, and otherwise sends a create-table request with the typed name
 * and the tables screen as callback target.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class TableCreateClickListener implements View.OnClickListener {
    final ConfigureTables tables;
    final EditText input;

    TableCreateClickListener(ConfigureTables tables, EditText input) {
        this.tables = tables;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        // The null test must come before isSignedIn, because updater is null until the service
        // binds.
        if (tables.updater == null) {
            Toast.makeText(tables, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else if (!tables.updater.isSignedIn()) {
            Toast.makeText(tables, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else {
            tables.updater.messageSender.createTable(tables.appId, input.getText().toString(), null, null, tables);
        }
    }
}
