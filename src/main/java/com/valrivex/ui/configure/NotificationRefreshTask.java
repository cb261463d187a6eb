package com.valrivex.ui.configure;

class NotificationRefreshTask implements Runnable
{
    final ConfigureNotification notification;
    NotificationRefreshTask(ConfigureNotification configureNotification) {
        this.notification = configureNotification;
    }

    @Override
    public void run() {
        if (this.notification.getSupportActionBar() != null) {
            // Same call as NotificationTextTask but with an empty string. Skipped when getSupportActionBar() is
            // null.
            this.notification.getSupportActionBar().setSubtitle("");
        }
    }
}
