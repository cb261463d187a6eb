package com.valrivex.ui.page;

/**
 * Passes the stored text to getSupportActionBar().setSubtitle. Does nothing when getSupportActionBar() is null.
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
        if (page.getSupportActionBar() != null) {
            page.getSupportActionBar().setSubtitle(text);
        }
    }
}
