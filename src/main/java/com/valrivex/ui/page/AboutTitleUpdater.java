package com.valrivex.ui.page;

/**
 * Sets the activity title from ownerInfo.title, read when run rather than when this object is
 * created.
 */
class AboutTitleUpdater implements Runnable {
    final AboutEdit activity;

    AboutTitleUpdater(AboutEdit activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setTitle(this.activity.ownerInfo.title);
    }
}
