package com.valrivex.ui.page;

import android.widget.Toast;

class WizardLoadErrorTask implements Runnable{
    final AppCreateWizard wizard;

    WizardLoadErrorTask(final AppCreateWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        // A load failure ends the wizard; duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.wizard, "خطایی در دریافت اطلاعات برنامه رخ د", 0).show();
        this.wizard.finish();
    }
}
