package com.valrivex.ui.configure;

class InterfaceSmsCallbackTask implements Runnable {
    ConfigureInterfaceSms sms; String appId;
    InterfaceSmsCallbackTask(ConfigureInterfaceSms sms,String appId) { this.sms = sms; this.appId = appId; }
    /**
     * Does nothing when getSupportActionBar() is null; uses the appId captured at construction.
     */
    public void run() { if(sms.getSupportActionBar() != null) { sms.getSupportActionBar().setSubtitle(appId); } }
}
