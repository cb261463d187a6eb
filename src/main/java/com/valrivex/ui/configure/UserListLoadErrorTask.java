/*
 * Shows a short fixed error toast on UserList and then finishes that activity; the toast is shown
 * first.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class UserListLoadErrorTask implements Runnable {
    final UserList list;
    UserListLoadErrorTask(UserList l) {
        list=l;
    }
    @Override
    public void run() {
        Toast.makeText(list,"خطایی در دریافت لیست کاربران رخ داد.",Toast.LENGTH_SHORT).show();
        list.finish();
    }
}
