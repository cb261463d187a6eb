package com.valrivex.ui.page;

class MyAppListRefreshRunnable implements Runnable {

    final MyAppList list;

    MyAppListRefreshRunnable(MyAppList o) {
        list = o;
    }

    @Override
    public void run() {
        // Wrapper so m() can be posted to the UI thread.
        list.m();
    }

}
