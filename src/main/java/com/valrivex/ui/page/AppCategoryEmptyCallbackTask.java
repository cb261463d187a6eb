package com.valrivex.ui.page;

/**
 * Dispatches an empty message to the app category's callback.
 */
class AppCategoryEmptyCallbackTask implements Runnable {
    final ExploreAppCategoryGroup group;

    AppCategoryEmptyCallbackTask(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    public void run() {
        // This sends an empty string, not null, and is skipped entirely when no callback exists.
        if (this.group.getSupportActionBar() != null) {
            this.group.getSupportActionBar().setSubtitle("");
        }
    }
}
