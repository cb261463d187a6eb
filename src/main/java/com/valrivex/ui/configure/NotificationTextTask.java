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
        // Does nothing when getSupportActionBar() returns null. getSupportActionBar() is called again for the actual update.
        if (this.notification.getSupportActionBar() != null) {
            this.notification.getSupportActionBar().setSubtitle(this.text);
        }
    }
}
