/*
 * Closes the AboutEdit activity when run, so that finish() can be posted as a Runnable.
 */
package com.valrivex.ui.page;

class AboutEditCloseRunnable implements Runnable {
    final AboutEdit edit;
    AboutEditCloseRunnable(AboutEdit o) {
        edit = o;
    }
    @Override
    public void run() {
        edit.finish();
    }
}
