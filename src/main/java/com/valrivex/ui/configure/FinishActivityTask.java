/*
 * Runnable that finishes the ConfigureUser activity when run.
 */
package com.valrivex.ui.configure;

class FinishActivityTask implements Runnable {
  final ConfigureUser user;

  FinishActivityTask(ConfigureUser user) {
    this.user = user;
  }

  @Override
  public void run() {
    this.user.finish();
  }
}
