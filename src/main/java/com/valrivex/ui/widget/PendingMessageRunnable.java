/*
 * Sets a message, fixed when the object is built, as the subtitle of the owner's support action
 * bar when run.
 */
package com.valrivex.ui.widget;

class PendingMessageRunnable implements Runnable {
    final ImageSliderManage owner;
    final String message;

    PendingMessageRunnable(ImageSliderManage owner  , String message) {
        this.owner = owner ;
        this . message = message;
    }

    /**
     * The message is dropped when owner.getSupportActionBar() returns null.
     */
    public void run() {
        if(owner . getSupportActionBar() != null) {
            owner . getSupportActionBar().setSubtitle(message);
        }
    }
}
