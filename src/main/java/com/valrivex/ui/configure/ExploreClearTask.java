package com.valrivex.ui.configure;

/**
 * Passes an empty string through j(), and does nothing when j() returns null.
 */
class ExploreClearTask implements Runnable {
    final ConfigureExplore explore;
    ExploreClearTask(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void run() {
        if(explore.j()!=null) explore.j().a("");
    }
}
