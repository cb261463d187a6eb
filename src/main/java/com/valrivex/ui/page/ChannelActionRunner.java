/*
 * Lets a call to initContent on the held Channel be passed around as a Runnable.
 */
package com.valrivex.ui.page;

class ChannelActionRunner implements Runnable {
    final Channel channel;

    ChannelActionRunner(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        this.channel.initContent();
    }
}
