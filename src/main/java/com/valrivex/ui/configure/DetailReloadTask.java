/*
 * Rebuilds the ConfigureDetail view by calling buildDetailView each time this Runnable runs.
 */
package com.valrivex.ui.configure;

class DetailReloadTask implements Runnable {
    final ConfigureDetail detail;
    DetailReloadTask(ConfigureDetail d) {
        detail=d;
    }
    @Override
    public void run() {
        detail.buildDetailView();
    }
}
