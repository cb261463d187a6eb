package com.valrivex.ui.configure;

class InterfaceSmsCallbackTask implements Runnable {
    ConfigureInterfaceSms i; String appId;
    InterfaceSmsCallbackTask(ConfigureInterfaceSms i,String appId) { this.i = i; this.appId = appId; }
    /**
     * Does nothing when getSupportActionBar() is null; uses the appId captured at construction.
     */
    public void run() { if(i.getSupportActionBar() != null) { i.getSupportActionBar().setSubtitle(appId); } }
}
