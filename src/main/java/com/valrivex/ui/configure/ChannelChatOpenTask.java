/*
 * Runnable that, once run, opens the Chat activity from a ConfigureChannel screen for one channel
 * id, marked as edit mode and just created, and then hides that screen's dialog.
 */
package com.valrivex.ui.configure;

import android.content.Intent;

import com.valrivex.ui.page.Chat;

class ChannelChatOpenTask implements Runnable {
    /**
     * Both values are fixed at construction, but channel.appId is read only when run executes.
     */
    ConfigureChannel channel; int channelId;
    ChannelChatOpenTask(ConfigureChannel channel, int channelId) { this.channel = channel; this.channelId = channelId; }
    /**
     * Results return with request code 389; channel.dialog is hidden after the launch.
     */
    public void run() { Intent intent = new Intent(channel, Chat.class); intent.putExtra("appId", channel.appId); intent.putExtra("channelId", channelId); intent.putExtra("editMode", true); intent.putExtra("justCreated", true); channel.startActivityForResult(intent, 389); channel.dialog.hide(); }
}
