package com.valrivex.ui.configure;

/**
 * Posts a string to activity.getSupportActionBar() on the UI thread, and is skipped when getSupportActionBar() returns null.
 */
class ApplyFieldValueRunnable implements Runnable {

    final ConfigureTableField activity;
    final String value;

    ApplyFieldValueRunnable(ConfigureTableField activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        if(activity.getSupportActionBar()!=null)
            activity.getSupportActionBar().setSubtitle(value);
    }
}
