package com.valrivex.ui.configure;

import android.view.View;
import android.widget.EditText;

class ChannelTextSendClickListener implements View.OnClickListener {
    ConfigureChannel i; EditText text;
    ChannelTextSendClickListener(ConfigureChannel i,EditText text) { this.i = i; this.text = text; }
    /**
     * The text is read at click time and sent as is, including when empty.
     */
    public void onClick(View view) { i.updater.messageSender.createChannel(i.appId,text.getText().toString(),null,null,i); }
}
