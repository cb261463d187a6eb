/*
 * Links a Uri activity to the Updater service. On connect, it stores the bound service and
 * registers the activity as a status listener. On disconnect, it clears the reference so
 * requestAppInfo returns early.
 */
package com.valrivex.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class UpdaterConnection implements ServiceConnection {
  final Uri activity;

  UpdaterConnection(Uri activity) {
    this.activity = activity;
  }

  @Override public void onServiceConnected(ComponentName name, IBinder service) {
    // The cast holds only when the service returns its LocalBinder to a client in the same
    // process.
    Updater.LocalBinder binder = (Updater.LocalBinder) service;
    activity.updater = binder.getService();
    activity.updater.addStatusListener(activity);
  }

  @Override public void onServiceDisconnected(ComponentName name) {
    activity.updater = null;
  }
}
