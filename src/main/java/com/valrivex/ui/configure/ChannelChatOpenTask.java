package com.valrivex.ui.configure;

import android.content.Intent;

import com.valrivex.ui.page.Chat;

class ChannelChatOpenTask implements Runnable {
    ConfigureChannel i; int channelId;
    ChannelChatOpenTask(ConfigureChannel i, int channelId) { this.i = i; this.channelId = channelId; }
    /**
     * Results return with request code 389; i.dialog is hidden after the launch.
     */
    public void run() { Intent intent = new Intent(i, Chat.class); intent.putExtra("appId", i.appId); intent.putExtra("channelId", channelId); intent.putExtra("editMode", true); intent.putExtra("justCreated", true); i.startActivityForResult(intent, 389); i.dialog.hide(); }
}
