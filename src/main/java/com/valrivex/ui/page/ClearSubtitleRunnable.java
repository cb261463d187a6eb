package com.valrivex.ui.page;

/**
 * Passes an empty string to j().a when j() is not null.
 */
class ClearSubtitleRunnable implements Runnable {
    final BaseServiceActivity page;
    ClearSubtitleRunnable(BaseServiceActivity c){
        page = c;
    }
    @Override
    public void run() {
        if(page.j() != null)page.j().a("");
    }
}
