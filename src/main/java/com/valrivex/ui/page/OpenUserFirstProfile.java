/*
 * Opens UserFirstProfile from the code screen, passing the activity's sendId under the extra key
 * requestId.
 */
package com.valrivex.ui.page;

import android.content.Intent;

class OpenUserFirstProfile implements Runnable {
    final MobileVerifyCode verifyCode;

    OpenUserFirstProfile(MobileVerifyCode mobileVerifyCode) {
        verifyCode = mobileVerifyCode;
    }

    public void run() {
        Intent intent = new Intent(verifyCode, UserFirstProfile.class);
        intent.putExtra("requestId", verifyCode.sendId);
        // Request code 4892 tags the result so it can be told apart when the profile screen
        // returns.
        verifyCode.startActivityForResult(intent, 4892);
    }
}
