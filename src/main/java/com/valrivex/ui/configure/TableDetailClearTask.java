package com.valrivex.ui.configure;

/**
 * Passes an empty string through j(), and does nothing when j() returns null.
 */
class TableDetailClearTask implements Runnable {
    final ConfigureTableDetail detail;
    TableDetailClearTask(ConfigureTableDetail d){
        detail=d;
    }
    @Override
    public void run() {
        if(detail.j()!=null) detail.j().a("");
    }
}
