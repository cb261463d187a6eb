/*
 * Click handler that shows an alert dialog about the Explore section: users learn about the app
 * there, and the owner chooses its category or area.
 */
package com.valrivex.ui.configure;

import android.support.v7.app.AlertDialog;
import android.view.View;

class HelpDialogClickListener implements View.OnClickListener {
    Configure configure;
    HelpDialogClickListener(Configure configure) { this.configure = configure; }
    public void onClick(View view) {
        // No buttons are set, so the dialog offers no action other than being dismissed.
        AlertDialog.Builder builder = new AlertDialog.Builder(configure);
        builder.setTitle("درباره کاوش"); builder.setMessage("کاربران از بخش کاوش می توانند با برنامه شما آشنا شوند.\r\nشما از این بخش می توانید مشخص کنید برنامه شما در کدام دسته/محدوده قرار گیرد.");
        builder.show();
    }
}
