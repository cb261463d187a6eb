package com.valrivex.ui.page;

import android.widget.Toast;

class ConnectionFailedRunnable implements Runnable {
    final ExploreServiceConnection connection;

    ConnectionFailedRunnable(ExploreServiceConnection connection) {
        this.connection = connection;
    }

    public void run() {
        Toast.makeText(connection.finder, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        connection.finder.finish();
    }
}
