/*
 * Runnable that calls requestAppInfo on the given Uri activity.
 */
package com.valrivex.app;

class ConnectTask implements Runnable {
  final Uri activity;

  ConnectTask(Uri activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.requestAppInfo();
  }
}
