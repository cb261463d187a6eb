package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class PostServiceConnection implements ServiceConnection {
    final Post post;

    PostServiceConnection(Post post) {
        this.post = post;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be Updater's LocalBinder, so this only works for an in-process bind.
        Updater.LocalBinder localBinder = (Updater.LocalBinder)binder;
        this.post.updater = localBinder.getService();
        BaseServiceActivity activity = this.post;
        activity.updater.addStatusListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.post.updater = null;
    }
}
