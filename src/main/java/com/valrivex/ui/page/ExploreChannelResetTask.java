package com.valrivex.ui.page;

class ExploreChannelResetTask implements Runnable {
    final ExploreChannel channel;

    ExploreChannelResetTask(ExploreChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        // Passes an empty string to j().a; skipped when j() is null.
        if (this.channel.j() != null) {
            this.channel.j().a("");
        }
    }
}
