/*
 * Runnable posted by AppCategoryServiceConnection when the Updater is not signed in. It shows a
 * short message on the connection's group activity, then finishes that activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a no-connection toast and finishes the activity.
 */
class ConnectionFailedToast implements Runnable {
    final AppCategoryServiceConnection connection;

    ConnectionFailedToast(AppCategoryServiceConnection connection) {
        this.connection = connection;
    }

    public void run() {
        Toast.makeText(this.connection.group, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        this.connection.group.finish();
    }
}
