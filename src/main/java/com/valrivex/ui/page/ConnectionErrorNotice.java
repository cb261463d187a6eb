/*
 * Same steps as the category variant but for the place finder: a short fixed toast on the finder
 * reached through its service connection, then the finder closes.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ConnectionErrorNotice implements Runnable {
    final ExplorePlaceFinderServiceConnection connection;
    
    ConnectionErrorNotice(ExplorePlaceFinderServiceConnection connection) {
        this.connection = connection;
    }

    public void run() {
        Toast.makeText(connection.finder, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        connection.finder.finish();
    }
}
