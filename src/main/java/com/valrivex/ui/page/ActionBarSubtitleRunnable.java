package com.valrivex.ui.page;

/**
 * Passes the stored text to j().a. Does nothing when j() is null.
 */
class ActionBarSubtitleRunnable implements Runnable {
    final BaseServiceActivity page;
    final String text;
    ActionBarSubtitleRunnable(BaseServiceActivity p,String txt){
        page=p;
        text=txt;
    }
    @Override
    public void run() {
        if (page.j() != null) {
            page.j().a(text);
        }
    }
}
