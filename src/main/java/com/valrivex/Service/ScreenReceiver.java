/*
 * Translates screen-off and screen-on broadcasts into the matching ScreenEvent values and passes
 * them to Updater.dispatchScreenEvent. Any other action is ignored.
 */
package com.valrivex.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
  final Updater updater;

  ScreenReceiver(Updater service) {
    this.updater = service;
  }

  @Override public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
      updater.dispatchScreenEvent(Updater.ScreenEvent.ScreenOff);
    }
    else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
      updater.dispatchScreenEvent(Updater.ScreenEvent.ScreenOn);
    }
  }
}
