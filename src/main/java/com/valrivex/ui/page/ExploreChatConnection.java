/*
 * Service connection for the ExploreChat page. It stores the bound Updater service on the chat
 * page and registers the page for status updates. If the service is not signed in, it closes the
 * page with an error. On disconnect, the chat's service reference is cleared to null.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ExploreChatConnection implements ServiceConnection {
    final ExploreChat chat;

    ExploreChatConnection(ExploreChat chat) {
        this.chat = chat;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        Updater.LocalBinder ibinder = (Updater.LocalBinder) binder;
        this.chat.service = ibinder.getService();
        this.chat.service.addStatusListener(this.chat);
        // When not signed in, the error task runs on the UI thread; it shows a toast and finishes
        // the chat activity.
        if (this.chat.service.isSignedIn() == false) {
            this.chat.runOnUiThread(new ExploreChatConnectionErrorTask(this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        chat.service = null;
    }
}
