/*
 * Opens ConfigureTableDetail from a TableEntries page, passing both appId and tableId so the
 * detail screen refers to the same table; no result is requested.
 */
package com.valrivex.ui.page;

import android.content.Intent;

import com.valrivex.ui.configure.ConfigureTableDetail;

class OpenTableDetail implements Runnable {
    final TableEntries entries;

    OpenTableDetail(TableEntries tableEntries) {
        entries = tableEntries;
    }

    public void run() {
        Intent intent = new Intent(entries, ConfigureTableDetail.class);
        intent.putExtra("appId", entries.appId);
        intent.putExtra("tableId", entries.tableId);
        entries.startActivity(intent);
    }
}
