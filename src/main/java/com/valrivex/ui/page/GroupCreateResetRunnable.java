package com.valrivex.ui.page;

/**
 * Passes an empty string to j().a. Skipped when j() returns null.
 */
class GroupCreateResetRunnable implements Runnable{
    final GroupCreate create;
    GroupCreateResetRunnable(GroupCreate c){
        create = c;
    }
    @Override
    public void run() {
        if(create.j() != null)create.j().a("");
    }
}
