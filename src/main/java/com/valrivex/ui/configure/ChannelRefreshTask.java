/*
 * Runnable that rebuilds the ConfigureChannel screen by calling its initContent.
 */
package com.valrivex.ui.configure;

class ChannelRefreshTask implements Runnable {
    ConfigureChannel channel;
    ChannelRefreshTask(ConfigureChannel channel) { this.channel = channel; }
    public void run() { channel.initContent(); }
}
