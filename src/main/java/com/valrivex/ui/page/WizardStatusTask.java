package com.valrivex.ui.page;

class WizardStatusTask implements Runnable{
    final String text;
    final AppCreateWizard wizard;

    WizardStatusTask(final AppCreateWizard wizard, final String text) {
        this.wizard = wizard;
        this.text = text;
    }

    @Override
    public void run() {
        // Does nothing when getSupportActionBar() returns null; the text is passed through unchanged.
        if (this.wizard.getSupportActionBar() != null) {
            this.wizard.getSupportActionBar().setSubtitle(this.text);
        }
    }
}
