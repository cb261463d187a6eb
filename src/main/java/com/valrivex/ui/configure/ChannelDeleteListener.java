/*
 * Handles the Yes button of ConfigureChannel's delete dialog. It keeps the activity and the
 * long-pressed row, and on click sends a delete request for that row through the activity's
 * updater.
 */
package com.valrivex.ui.configure;

import android.content.DialogInterface;

import com.valrivex.ui.item.ListItemBuilder;

class ChannelDeleteListener implements android.content.DialogInterface.OnClickListener
{
    final ConfigureChannel channel;
    final ListItemBuilder item;
    ChannelDeleteListener(ConfigureChannel configureChannel, ListItemBuilder listItemBuilder) {
        this.channel = configureChannel;
        this.item = listItemBuilder;
    }

    // Asks the service to delete the channel the dialog was opened for
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // channel.updater must be connected when Yes is pressed. The row's viewType serves as the
        // id, and the activity itself goes in as the listener argument.
        channel.updater.messageSender.deleteChannel(this.channel.appId, this.item.viewType, null, null, this.channel);
    }
}
