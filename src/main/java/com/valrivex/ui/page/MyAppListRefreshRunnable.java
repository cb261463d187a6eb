package com.valrivex.ui.page;

class MyAppListRefreshRunnable implements Runnable {

    final MyAppList list;

    MyAppListRefreshRunnable(MyAppList o) {
        list = o;
    }

    @Override
    public void run() {
        // Wrapper so supportInvalidateOptionsMenu() can be posted to the UI thread.
        list.supportInvalidateOptionsMenu();
    }

}
