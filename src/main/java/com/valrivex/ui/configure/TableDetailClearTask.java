package com.valrivex.ui.configure;

/**
 * Passes an empty string through getSupportActionBar(), and does nothing when getSupportActionBar() returns null.
 */
class TableDetailClearTask implements Runnable {
    final ConfigureTableDetail detail;
    TableDetailClearTask(ConfigureTableDetail d){
        detail=d;
    }
    @Override
    public void run() {
        if(detail.getSupportActionBar()!=null) detail.getSupportActionBar().setSubtitle("");
    }
}
