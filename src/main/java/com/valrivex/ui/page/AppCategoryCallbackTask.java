package com.valrivex.ui.page;

/**
 * Dispatches a message to the app category's callback.
 */
class AppCategoryCallbackTask implements Runnable {
    final ExploreAppCategoryGroup group;
    final String text;

    AppCategoryCallbackTask(ExploreAppCategoryGroup group, String text) {
        this.group = group;
        this.text = text;
    }

    public void run() {
        // The message is dropped when there is no action bar; getSupportActionBar is called twice.
        if (this.group.getSupportActionBar() != null) {
            this.group.getSupportActionBar().setSubtitle(this.text);
        }
    }
}
