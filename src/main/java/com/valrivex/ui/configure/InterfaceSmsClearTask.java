package com.valrivex.ui.configure;

class InterfaceSmsClearTask implements Runnable {
    ConfigureInterfaceSms i;
    InterfaceSmsClearTask(ConfigureInterfaceSms i) { this.i = i; }
    /**
     * Same guard as InterfaceSmsCallbackTask, but passes an empty string instead of an appId.
     */
    public void run() { if(i.getSupportActionBar() != null) { i.getSupportActionBar().setSubtitle(""); } }
}
