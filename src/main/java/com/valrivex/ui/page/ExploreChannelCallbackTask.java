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
        // The text reaches j().a only when j() is non-null; otherwise nothing happens.
        if (this.channel.j() != null) {
            this.channel.j().a(text);
        }
    }
}
