package com.valrivex.app;

/**
 * Runs on the UI thread and passes the message to getSupportActionBar().setSubtitle only when getSupportActionBar() exists.
 */
class ReportStatusTask implements Runnable {
  final Uri activity;
  final String message;

  ReportStatusTask(Uri activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void run() {
    if (activity.getSupportActionBar() != null) {
      activity.getSupportActionBar().setSubtitle(message);
    }
  }
}
