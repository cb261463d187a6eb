package com.valrivex.ui.page;

/**
 * Passes an empty string to getSupportActionBar().setSubtitle. Skipped when getSupportActionBar() returns null.
 */
class GroupCreateResetRunnable implements Runnable{
    final GroupCreate create;
    GroupCreateResetRunnable(GroupCreate c){
        create = c;
    }
    @Override
    public void run() {
        if(create.getSupportActionBar() != null)create.getSupportActionBar().setSubtitle("");
    }
}
