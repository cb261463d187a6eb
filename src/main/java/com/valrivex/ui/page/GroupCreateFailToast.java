/*
 * Runnable that shows a fixed error message as a long toast on the GroupCreate activity; the
 * activity stays open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a toast indicating failure to create.
 */
class GroupCreateFailToast implements Runnable {
    final GroupCreate create;

    GroupCreateFailToast(GroupCreate create) {
        this.create = create;
    }

    public void run() {
        Toast.makeText(this.create, "خطایی در ایجاد برنامه رخ داد.", Toast.LENGTH_LONG).show();
    }
}
