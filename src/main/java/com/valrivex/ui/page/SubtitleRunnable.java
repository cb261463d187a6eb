package com.valrivex.ui.page;

/**
 * Passes the given text to getSupportActionBar().setSubtitle on the selector. Skipped when getSupportActionBar() is null.
 */
class SubtitleRunnable implements Runnable{
    final TableEntrySelector selector;
    final String text;
    SubtitleRunnable(TableEntrySelector s,String txt){
        selector = s;
        text = txt;
    }
    @Override
    public void run() {
        if(selector.getSupportActionBar() != null)selector.getSupportActionBar().setSubtitle(text);
    }
}
