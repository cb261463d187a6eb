/*
 * Completes a successful code check: shows a short fixed toast, sets RESULT_OK for the caller,
 * then closes the screen.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.widget.Toast;

class MobileVerifyCodeOk implements Runnable {
    final MobileVerifyCode verifyCode;

    MobileVerifyCodeOk(MobileVerifyCode mobileVerifyCode) {
        verifyCode = mobileVerifyCode;
    }

    public void run() {
        Toast.makeText(verifyCode, "کد تایید شد.", Toast.LENGTH_SHORT).show();
        // The result has to be set before finish so that the starting activity receives RESULT_OK.
        verifyCode.setResult(Activity.RESULT_OK);
        verifyCode.finish();
    }
}
