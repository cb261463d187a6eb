package com.valrivex.ui.configure;

/**
 * Passes name on through getSupportActionBar(), and does nothing when getSupportActionBar() returns null.
 */
class UserListCallbackTask implements Runnable {
    final UserList list;
    final String name;
    UserListCallbackTask(UserList l,String n) {
        list=l;
        name=n;
    }
    @Override
    public void run() {
        if(list.getSupportActionBar()!=null) list.getSupportActionBar().setSubtitle(name);
    }
}
