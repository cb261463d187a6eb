/*
 * Runnable that passes the group's selectedGroup, the group activity itself and true to
 * MainActivity.openAppPage each time it runs.
 */
package com.valrivex.ui.page;

import com.valrivex.app.MainActivity;

/**
 * Opens the group's app through MainActivity.
 */
class MainActivityLaunchTask implements Runnable {
    final ExploreAppCategoryGroup group;

    MainActivityLaunchTask(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    public void run() {
        MainActivity.openAppPage(this.group.selectedGroup, this.group, true);
    }
}
