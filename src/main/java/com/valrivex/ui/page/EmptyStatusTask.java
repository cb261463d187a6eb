/*
 * Runnable that clears the action-bar subtitle of an AppCreateWizard by setting it to an empty
 * string.
 */
package com.valrivex.ui.page;

class EmptyStatusTask implements Runnable{
    final AppCreateWizard wizard;

    EmptyStatusTask(final AppCreateWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        // Does nothing when getSupportActionBar() returns null.
        if (this.wizard.getSupportActionBar() != null) {
            this.wizard.getSupportActionBar().setSubtitle("");
        }
    }
}
