/*
 * ServiceConnection for ConfigureUser. On connect it casts the binder to Updater.LocalBinder,
 * stores the Updater on the activity and registers the activity as a status listener. On
 * disconnect it clears the stored reference.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class UserServiceConnection implements ServiceConnection {
  final ConfigureUser user;

  UserServiceConnection(ConfigureUser user) {
    this.user = user;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {

    // The cast holds only when the bound service returns an Updater.LocalBinder from this process;
    // otherwise it throws a ClassCastException.
    Updater.LocalBinder binder = (Updater.LocalBinder) service;
    this.user.updater = binder.getService();
    // ConfigureUser starts getting status changes only after the binding has completed.
    this.user.updater.addStatusListener(this.user);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Afterwards, checks such as the one in SaveUserClickListener treat the service as not
    // connected.
    this.user.updater = null;
  }
}
