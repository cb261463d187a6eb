package com.valrivex.ui.page;

class ClearQueryRunnable implements Runnable {
    final TableEntrySelector selector;

    ClearQueryRunnable(TableEntrySelector selector) {
        this.selector = selector;
    }

    @Override public void run() {
        // Does nothing when getSupportActionBar() returns null; otherwise passes an empty string.
        if(selector.getSupportActionBar() != null)
            selector.getSupportActionBar().setSubtitle("");
    }
}
