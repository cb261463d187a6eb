package com.valrivex.ui.configure;

class NotificationRefreshTask implements Runnable
{
    final ConfigureNotification notification;
    NotificationRefreshTask(ConfigureNotification configureNotification) {
        this.notification = configureNotification;
    }

    @Override
    public void run() {
        if (this.notification.j() != null) {
            // Same call as NotificationTextTask but with an empty string. Skipped when j() is
            // null.
            this.notification.j().a("");
        }
    }
}
