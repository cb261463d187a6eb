/*
 * Clears the MobileVerify action bar subtitle; the null check skips the step when the activity has
 * no support action bar.
 */
package com.valrivex.ui.page;

class MobileVerifyClearStatus implements Runnable {
    final MobileVerify verify;

    MobileVerifyClearStatus(MobileVerify mobileVerify) {
        verify = mobileVerify;
    }

    public void run() {
        if (verify.getSupportActionBar() != null) {
            verify.getSupportActionBar().setSubtitle("");
        }
    }
}
