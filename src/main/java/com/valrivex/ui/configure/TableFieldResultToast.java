package com.valrivex.ui.configure;

import android.widget.Toast;

import com.valrivex.Service.Message;

class TableFieldResultToast implements Runnable
{
    final ConfigureTableField tableField;
    final Object data;

    TableFieldResultToast(ConfigureTableField configureTableField, Object object) {
        this.tableField = configureTableField;
        this.data = object;
    }

    @Override
    public void run()
    {
        // data must be a Message, otherwise this throws ClassCastException on the UI thread.
        Message message = (Message)this.data;
        Toast.makeText(this.tableField, message.nameMessage.text, Toast.LENGTH_SHORT).show();
    }
}
