package com.valrivex.ui.page;

import android.view.View;

/**
 * Clears the action-bar subtitle and shows the loading layout.
 */
class AppLoadingTask implements Runnable {
    final BaseServiceActivity page;

    AppLoadingTask(BaseServiceActivity page) {
        this.page = page;
    }

    public void run() {
        // The subtitle is cleared first; then the loading layout shows with its own text.
        if (this.page.getSupportActionBar() != null) {
            this.page.getSupportActionBar().setSubtitle("");
        }
        this.page.connectingLayout.setVisibility(View.VISIBLE);
        this.page.connectingText.setText("در حال دریافت اطلاعات برنامه");
    }
}
