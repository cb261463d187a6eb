/*
 * When run, sets the activity's action bar subtitle to an empty string, and does nothing when
 * there is no support action bar.
 */
package com.valrivex.ui.configure;

class ClearFieldValueRunnable implements Runnable {

    final ConfigureTableField activity;

    ClearFieldValueRunnable(ConfigureTableField activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.getSupportActionBar()!=null)
            activity.getSupportActionBar().setSubtitle("");
    }
}
