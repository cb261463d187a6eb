/*
 * Runnable for a failed load in AppCreateWizard: it shows a short fixed error toast on the wizard.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class WizardLoadErrorTask implements Runnable{
    final AppCreateWizard wizard;

    WizardLoadErrorTask(final AppCreateWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        // A load failure ends the wizard.
        Toast.makeText(this.wizard, "خطایی در دریافت اطلاعات برنامه رخ د", Toast.LENGTH_SHORT).show();
        this.wizard.finish();
    }
}
