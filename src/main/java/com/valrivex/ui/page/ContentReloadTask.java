package com.valrivex.ui.page;

import android.view.View;

/**
 * Reloads the content and hides the connecting UI.
 */
class ContentReloadTask implements Runnable {
    final BaseServiceActivity page;

    ContentReloadTask(BaseServiceActivity page) {
        this.page = page;
    }

    public void run() {
        // This touches views, so it must run on the UI thread.
        this.page.initContent();
        this.page.connectingLayout.setVisibility(View.GONE);
    }
}
