/*
 * Runnable that shows a short error toast on owner.editor and then finishes it, so the editor
 * closes after the notice.
 */
package com.valrivex.ui.widget;

import android.widget.Toast;

class UserTypeLoadErrorTask implements Runnable {
    final TableEntryWidget owner;

    UserTypeLoadErrorTask(TableEntryWidget tew) {
        this.owner = tew;
    }

    @Override
    public void run() {
        Toast.makeText(owner.editor, "خطایی در دریافت لیست نوع کاربران رخ داد.", Toast.LENGTH_SHORT).show();
        owner.editor.finish();
    }
}
