package com.valrivex.ui.page;

/**
 * Passes an empty string to getSupportActionBar().setSubtitle when getSupportActionBar() is not null.
 */
class ClearSubtitleRunnable implements Runnable {
    final BaseServiceActivity page;
    ClearSubtitleRunnable(BaseServiceActivity c){
        page = c;
    }
    @Override
    public void run() {
        if(page.getSupportActionBar() != null)page.getSupportActionBar().setSubtitle("");
    }
}
