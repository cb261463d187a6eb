/*
 * Shows a long generic error toast, then finishes MyAppList in the same run.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class MyAppListErrorToastFinish implements Runnable {
    final MyAppList list;

    MyAppListErrorToastFinish(MyAppList o) {
        list = o;
    }

    @Override
    public void run() {
        Toast.makeText(list, "خطایی رخ داد.", Toast.LENGTH_LONG).show();
        list.finish();
    }

}
