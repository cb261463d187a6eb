/*
 * Runnable that rebuilds the given group's layout by calling its buildLayout when run.
 */
package com.valrivex.ui.page;

class GroupRefresher implements Runnable {
    final ExploreAppCategoryGroup group;

    GroupRefresher(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        this.group.buildLayout();
    }
}
