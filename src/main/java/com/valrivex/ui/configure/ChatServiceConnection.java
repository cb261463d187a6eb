/*
 * Connects ConfigureChat to the Updater service. On binding it stores the service in the
 * activity's updater field and registers the activity as a status listener; on disconnect it
 * clears the field.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;
import com.valrivex.ui.page.BaseServiceActivity;

class ChatServiceConnection implements ServiceConnection
{
    final ConfigureChat chat;

    ChatServiceConnection(ConfigureChat connectionChatActivity) {
        this.chat = connectionChatActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Updater.LocalBinder localBinder = (Updater.LocalBinder)iBinder;
        this.chat.updater = localBinder.getService();
        BaseServiceActivity activity = this.chat;
        // Registered right after updater is set, so ConfigureChat.onDestroy can remove it through
        // the same field while the service stays connected.
        activity.updater.addStatusListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.chat.updater = null;
    }
}
