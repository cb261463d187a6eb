/*
 * UI-thread task for when the server cannot be reached. It shows a short toast on the connection's
 * ExploreApp and then finishes that activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ServerDisconnectedTask implements Runnable {
    final ExploreAppServiceConnection connection;

    ServerDisconnectedTask(ExploreAppServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        Toast.makeText(connection.exploreApp, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        connection.exploreApp.finish();
    }
}
