/*
 * Runnable that, when run, asks the stored ConnectionHandler to disconnect with the reason
 * "PingSendFailed". It also keeps the monitor it was created for.
 */
package com.valrivex.Service;

class PingSendFailedTask implements Runnable {
  final Updater.ConnectionMonitor session;
  final ConnectionHandler callback;

  PingSendFailedTask(Updater.ConnectionMonitor session, ConnectionHandler callback) {
    this.session = session;
    this.callback = callback;
  }

  @Override public void run() {
    callback.disconnect("PingSendFailed");
  }
}
