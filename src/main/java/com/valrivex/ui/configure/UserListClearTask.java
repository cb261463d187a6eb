package com.valrivex.ui.configure;

/**
 * Passes an empty string through j(), and does nothing when j() returns null.
 */
class UserListClearTask implements Runnable {
    final UserList list;
    UserListClearTask(UserList l) {
        list=l;
    }
    @Override
    public void run() {
        if(list.j()!=null) list.j().a("");
    }
}
