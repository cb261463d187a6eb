/*
 * Closes the detail screen after setting result code 857, which the activity that started it
 * receives in onActivityResult.
 */
package com.valrivex.ui.configure;

class DetailFinishRunnable implements Runnable {
    final ConfigureDetail detail;

    DetailFinishRunnable(ConfigureDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.setResult(857);
        detail.finish();
    }
}
