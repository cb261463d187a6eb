package com.valrivex.ui.configure;

/**
 * Passes an empty string through getSupportActionBar(), and does nothing when getSupportActionBar() returns null.
 */
class ExploreClearTask implements Runnable {
    final ConfigureExplore explore;
    ExploreClearTask(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void run() {
        if(explore.getSupportActionBar()!=null) explore.getSupportActionBar().setSubtitle("");
    }
}
