package com.valrivex.ui.configure;

class InterfaceSmsCallbackTask implements Runnable {
    ConfigureInterfaceSms i; String appId;
    InterfaceSmsCallbackTask(ConfigureInterfaceSms i,String appId) { this.i = i; this.appId = appId; }
    /**
     * Does nothing when j() is null; uses the appId captured at construction.
     */
    public void run() { if(i.j() != null) { i.j().a(appId); } }
}
