/*
 * Shows a long generic error toast on MobileVerifyCode; the screen stays open and its views are
 * left unchanged.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class MobileVerifyCodeErrorToast implements Runnable {
    final MobileVerifyCode verifyCode;

    MobileVerifyCodeErrorToast(MobileVerifyCode o) {
        verifyCode = o;
    }

    @Override
    public void run() {
        Toast.makeText(verifyCode, "خطایی رخ داد", Toast.LENGTH_LONG).show();
    }
}
