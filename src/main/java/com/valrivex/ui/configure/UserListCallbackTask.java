package com.valrivex.ui.configure;

/**
 * Passes name on through j(), and does nothing when j() returns null.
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
        if(list.j()!=null) list.j().a(name);
    }
}
