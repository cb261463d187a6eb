/*
 * Rebuilds the ConfigureExplore screen by calling buildExploreView whenever this Runnable runs.
 */
package com.valrivex.ui.configure;

class ExploreReloadTask implements Runnable {
    final ConfigureExplore explore;
    ExploreReloadTask(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void run() {
        explore.buildExploreView();
    }
}
