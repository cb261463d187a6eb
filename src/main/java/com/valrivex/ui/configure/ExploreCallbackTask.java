package com.valrivex.ui.configure;

/**
 * Passes name on through getSupportActionBar(), and does nothing when getSupportActionBar() returns null.
 */
class ExploreCallbackTask implements Runnable {
    final ConfigureExplore explore;
    final String name;
    ExploreCallbackTask(ConfigureExplore e,String n) {
        explore=e;
        name=n;
    }
    @Override
    public void run() {
        if(explore.getSupportActionBar()!=null) explore.getSupportActionBar().setSubtitle(name);
    }
}
