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
        // The message is dropped when no callback is registered; getCallback is called twice.
        if (this.group.getCallback() != null) {
            this.group.getCallback().onMessage(this.text);
        }
    }
}
