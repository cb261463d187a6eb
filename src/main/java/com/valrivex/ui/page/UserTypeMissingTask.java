/*
 * Tells the user, with a short toast on the Custom activity, that they have no assigned user type,
 * then finishes the activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class UserTypeMissingTask implements Runnable{
    final Custom custom;

    UserTypeMissingTask(final Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        Toast.makeText(this.custom, "شما دارای نوع کاربری مشخص شده نیستید.", Toast.LENGTH_SHORT).show();
        this.custom.finish();
    }
}
