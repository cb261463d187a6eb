/*
 * Reruns ConfigureUser.initContent whenever this Runnable executes, rebuilding that screen's
 * content.
 */
package com.valrivex.ui.configure;

class UserReloadTask implements Runnable {
    final ConfigureUser user;
    UserReloadTask(ConfigureUser u) {
        user=u;
    }
    @Override
    public void run() {
        user.initContent();
    }
}
