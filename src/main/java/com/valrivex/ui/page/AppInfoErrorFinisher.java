/*
 * Shows a short error toast on the wizard about failing to get the app's information, then
 * finishes the wizard activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AppInfoErrorFinisher implements Runnable {
    final AppCreateWizard wizard;

    AppInfoErrorFinisher(AppCreateWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        Toast.makeText(this.wizard, "خطایی در دریافت اطلاعات برنامه رخ داد.", Toast.LENGTH_SHORT).show();
        this.wizard.finish();
    }
}
