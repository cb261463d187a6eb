/*
 * Same as the MobileVerify subtitle clearer but for MobileVerifyCode: sets an empty subtitle when
 * a support action bar exists and otherwise does nothing.
 */
package com.valrivex.ui.page;

class MobileVerifyCodeClearStatus implements Runnable {
    final MobileVerifyCode verifyCode;

    MobileVerifyCodeClearStatus(MobileVerifyCode mobileVerifyCode) {
        verifyCode = mobileVerifyCode;
    }

    public void run() {
        if (verifyCode.getSupportActionBar() != null) {
            verifyCode.getSupportActionBar().setSubtitle("");
        }
    }
}
