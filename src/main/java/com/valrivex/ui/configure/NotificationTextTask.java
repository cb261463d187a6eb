package com.valrivex.ui.configure;

class NotificationTextTask implements Runnable
{
    final ConfigureNotification notification;
    final String text;

    NotificationTextTask(ConfigureNotification configureNotification, String string) {
        this.notification = configureNotification;
        this.text = string;
    }

    @Override
    public void run() {
        // Does nothing when j() returns null. j() is called again for the actual update.
        if (this.notification.j() != null) {
            this.notification.j().a(this.text);
        }
    }
}
