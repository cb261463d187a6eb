/*
 * Click handler that asks the Updater's message sender to create a channel named by the EditText's
 * current text, with ConfigureChannel as the callback.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.EditText;

class ChannelTextSendClickListener implements View.OnClickListener {
    ConfigureChannel channel; EditText text;
    ChannelTextSendClickListener(ConfigureChannel channel,EditText text) { this.channel = channel; this.text = text; }
    /**
     * channel.updater must already be bound, because it is null until the service connects.
     */
    public void onClick(View view) { channel.updater.messageSender.createChannel(channel.appId,text.getText().toString(),null,null,channel); }
}
