package com.valrivex.ui.page;

class ExploreChannelCallbackTask implements Runnable {
    final ExploreChannel channel;
    final String text;

    ExploreChannelCallbackTask(ExploreChannel channel, String text) {
        this.channel = channel;
        this.text = text;
    }

    @Override
    public void run() {
        // The text reaches getSupportActionBar().setSubtitle only when getSupportActionBar() is non-null; otherwise nothing happens.
        if (this.channel.getSupportActionBar() != null) {
            this.channel.getSupportActionBar().setSubtitle(text);
        }
    }
}
