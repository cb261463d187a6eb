package com.valrivex.ui.page;

/**
 * Posted to the UI thread. Does nothing when group.getSupportActionBar() returns null.
 */
class GroupNameSetter implements Runnable {
    final GroupCreate group;
    final String name;

    GroupNameSetter(GroupCreate group, String name) {
        this.group = group;
        this.name = name;

    }

    @Override
    public void run() {
        if (group.getSupportActionBar() != null) {
            group.getSupportActionBar().setSubtitle(name);

        }

    }
}
