/*
 * Runnable that sets a BaseServiceActivity's connecting layout to GONE, undoing the visible state
 * set by ShowProgressTask.
 */
package com.valrivex.ui.page;

import android.view.View;

/**
 * Hides the connecting layout.
 */
class HideProgressTask implements Runnable {
    final BaseServiceActivity page;

    HideProgressTask(BaseServiceActivity page) {
        this.page = page;
    }

    public void run() {
        this.page.connectingLayout.setVisibility(View.GONE);
    }
}
