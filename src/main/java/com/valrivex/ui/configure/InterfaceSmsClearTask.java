/*
 * Runnable that blanks the ConfigureInterfaceSms action bar subtitle, and does nothing when there
 * is no action bar.
 */
package com.valrivex.ui.configure;

class InterfaceSmsClearTask implements Runnable {
    ConfigureInterfaceSms sms;
    InterfaceSmsClearTask(ConfigureInterfaceSms sms) { this.sms = sms; }
    public void run() { if(sms.getSupportActionBar() != null) { sms.getSupportActionBar().setSubtitle(""); } }
}
