package com.valrivex.ui.page;

import android.widget.Toast;

class MobileVerifyCodeOk implements Runnable {
    final MobileVerifyCode verifyCode;

    MobileVerifyCodeOk(MobileVerifyCode mobileVerifyCode) {
        verifyCode = mobileVerifyCode;
    }

    public void run() {
        Toast.makeText(verifyCode, "کد تایید شد.", 0).show();
        // -1 is RESULT_OK. It is set before finish() so the caller receives it.
        verifyCode.setResult(-1);
        verifyCode.finish();
    }
}
