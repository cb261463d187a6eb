/*
 * Ends the waiting state of MobileVerifyCode by hiding the progress layout and showing the verify
 * button again.
 */
package com.valrivex.ui.page;

import android.view.View;

class MobileVerifyCodeShowResult implements Runnable {
    final MobileVerifyCode verifyCode;

    MobileVerifyCodeShowResult(MobileVerifyCode o) {
        verifyCode = o;
    }

    @Override
    public void run() {
        verifyCode.progressLayout.setVisibility(View.GONE);
        verifyCode.verifyButton.setVisibility(View.VISIBLE);
    }
}
