package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a generic "App load failed" toast and finishes the activity.
 */
class AppLoadFailedTask implements Runnable {
    final ExploreAppCategoryGroup group;

    AppLoadFailedTask(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    /**
     * This shows a long toast, then the activity closes and nothing further runs on this page.
     */
    public void run() {
        Toast.makeText(this.group, "App load failed", Toast.LENGTH_LONG).show();
        this.group.finish();
    }
}
