package com.valrivex.ui.configure;

/**
 * Passes name on through j(), and does nothing when j() returns null.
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
        if(explore.j()!=null) explore.j().a(name);
    }
}
