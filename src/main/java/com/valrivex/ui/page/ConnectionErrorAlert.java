/*
 * Reached through an ExploreAppCategory service connection, it shows a short fixed toast on that
 * category page and then finishes the page.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ConnectionErrorAlert implements Runnable {
    final ExploreAppCategoryServiceConnection connection;
    
    ConnectionErrorAlert(ExploreAppCategoryServiceConnection connection) {
        this.connection = connection;
    }

    public void run() {
        Toast.makeText(connection.category, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        connection.category.finish();
    }
}
