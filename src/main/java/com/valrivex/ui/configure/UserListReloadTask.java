/*
 * Rebuilds UserList's layout by calling buildLayout whenever this Runnable runs.
 */
package com.valrivex.ui.configure;

class UserListReloadTask implements Runnable {
    final UserList list;
    UserListReloadTask(UserList l) {
        list=l;
    }
    @Override
    public void run() {
        list.buildLayout();
    }
}
