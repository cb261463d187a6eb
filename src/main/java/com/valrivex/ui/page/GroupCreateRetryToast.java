/*
 * Runnable that shows the same fixed long toast as GroupCreateFailToast on the GroupCreate
 * activity, without finishing it.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a toast indicating failure to create.
 */
class GroupCreateRetryToast implements Runnable {
    final GroupCreate create;

    GroupCreateRetryToast(GroupCreate create) {
        this.create = create;
    }

    public void run() {
        Toast.makeText(this.create, "خطایی در ایجاد برنامه رخ داد.", Toast.LENGTH_LONG).show();
    }
}
