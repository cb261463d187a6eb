package com.valrivex.ui.configure;

/**
 * Passes an empty string through getSupportActionBar(), and does nothing when getSupportActionBar() returns null.
 */
class UserListClearTask implements Runnable {
    final UserList list;
    UserListClearTask(UserList l) {
        list=l;
    }
    @Override
    public void run() {
        if(list.getSupportActionBar()!=null) list.getSupportActionBar().setSubtitle("");
    }
}
