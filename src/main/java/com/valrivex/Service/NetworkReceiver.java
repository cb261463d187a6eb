/*
 * Reacts to connectivity broadcasts by driving the shared Updater. When the active network is
 * connected, it resets the retry counter and starts a fresh connection attempt. Otherwise it tears
 * down every open connection and parks the service in WaitingForNetwork.
 */
package com.valrivex.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkReceiver extends BroadcastReceiver {
  final Updater updater;

  NetworkReceiver(Updater updater) {
    this.updater = updater;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // A null active network leaves the state null, which falls into the unavailable branch below.
    NetworkInfo.State networkState = networkInfo != null ? networkInfo.getState() : null;

    // Locking on the receiver keeps two broadcasts handled by this instance from interleaving
    // their connect and teardown steps.
    synchronized (this) {
      if (networkInfo != null && networkState == NetworkInfo.State.CONNECTED) {
        updater.logMessage("Broadcast: network available");
        updater.connectAttempt = 0;
        updater.state = Updater.ServiceState.Disconnected;
        updater.tryConnect();
      } else {
        updater.logMessage("Broadcast: network unavilable");
        synchronized (updater.connections) {
          for (ConnectionHandler connection : updater.connections) {
            connection.disconnectAndNotify("NetworkUnavailable", false);
          }
          updater.connections.clear();
        }
        updater.setState(Updater.ServiceState.WaitingForNetwork);
      }
    }
  }
}
