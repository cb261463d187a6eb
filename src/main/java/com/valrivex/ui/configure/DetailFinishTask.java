/*
 * Closes the ConfigureDetail activity by calling finish when this Runnable runs.
 */
package com.valrivex.ui.configure;

class DetailFinishTask implements Runnable {
    final ConfigureDetail detail;
    DetailFinishTask(ConfigureDetail d) {
        detail=d;
    }
    @Override
    public void run() {
        detail.finish();
    }
}
