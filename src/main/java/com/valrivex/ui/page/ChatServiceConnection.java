/*
 * Binds Chat to the Updater service. On connect it stores the service, registers Chat for status
 * and packet events, and closes Chat with a short toast if the service is not signed in. On
 * disconnect it drops the reference.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.valrivex.Service.Updater;

class ChatServiceConnection implements ServiceConnection {
    final Chat chat;

    ChatServiceConnection(Chat o) {
        chat = o;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for the Updater's own LocalBinder; any other binder type throws
        // ClassCastException.
        Updater.LocalBinder binder = (Updater.LocalBinder) service;
        chat.updater = binder.getService();
        chat.updater.addStatusListener(chat);
        chat.updater.addPacketListener(chat);
        if (!chat.updater.isSignedIn()) {
            Toast.makeText(chat, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
            chat.finish();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        chat.updater = null;
    }

}
