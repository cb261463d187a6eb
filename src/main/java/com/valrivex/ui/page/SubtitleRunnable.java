package com.valrivex.ui.page;

/**
 * Passes the given text to j().a on the selector. Skipped when j() is null.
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
        if(selector.j() != null)selector.j().a(text);
    }
}
