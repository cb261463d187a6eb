package com.valrivex.ui.page;

class ExploreChannelResetTask implements Runnable {
    final ExploreChannel channel;

    ExploreChannelResetTask(ExploreChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        // Passes an empty string to getSupportActionBar().setSubtitle; skipped when getSupportActionBar() is null.
        if (this.channel.getSupportActionBar() != null) {
            this.channel.getSupportActionBar().setSubtitle("");
        }
    }
}
