/*
 * Shows a long toast with a fixed English message on any BaseServiceActivity; the activity stays
 * open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class EmptyAppToastRunnable implements Runnable {
    final BaseServiceActivity activity;
    EmptyAppToastRunnable(BaseServiceActivity o) {
        activity = o;
    }
    @Override
    public void run() {
        Toast.makeText(activity, "Got empty app", Toast.LENGTH_LONG).show();
    }
}
