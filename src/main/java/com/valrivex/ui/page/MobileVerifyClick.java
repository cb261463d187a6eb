/*
 * Click listener that hands code submission entirely to MobileVerifyCode.submitCode and holds no
 * logic of its own.
 */
package com.valrivex.ui.page;

import android.view.View;

class MobileVerifyClick implements View.OnClickListener {
    final MobileVerifyCode verifyCode;

    MobileVerifyClick(MobileVerifyCode mobileVerifyCode) {
        verifyCode = mobileVerifyCode;
    }

    public void onClick(View view) {
        verifyCode.submitCode();
    }
}
