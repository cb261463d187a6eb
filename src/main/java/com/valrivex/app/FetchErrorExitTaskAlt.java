/*
 * Runnable for the UI thread, posted when the session request is lost. It shows a short Persian
 * error toast on the Uri activity, then finishes it.
 */
package com.valrivex.app;

import android.widget.Toast;

class FetchErrorExitTaskAlt implements Runnable {
  final Uri activity;

  FetchErrorExitTaskAlt(Uri activity) {
    this.activity = activity;
  }

  @Override public void run() {
    Toast.makeText(activity, "خطایی در دریافت اطلاعات برنامه رخ داد.",
        Toast.LENGTH_SHORT).show();
    activity.finish();
  }
}
