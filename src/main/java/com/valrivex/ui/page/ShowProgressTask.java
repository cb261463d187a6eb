/*
 * Runnable that shows a BaseServiceActivity's connecting layout with the fixed text "Signing in";
 * HideProgressTask hides it again.
 */
package com.valrivex.ui.page;

import android.view.View;

/**
 * Shows the "Signing in" progress UI.
 */
class ShowProgressTask implements Runnable {
    final BaseServiceActivity page;

    ShowProgressTask(BaseServiceActivity page) {
        this.page = page;
    }

    public void run() {
        this.page.connectingLayout.setVisibility(View.VISIBLE);
        this.page.connectingText.setText("Signing in");
    }
}
