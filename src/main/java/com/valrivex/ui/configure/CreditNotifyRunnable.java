/*
 * Holds a subtitle text fixed when the runnable is built and applies it to the credit screen's
 * action bar when run.
 */
package com.valrivex.ui.configure;

class CreditNotifyRunnable implements Runnable {
    final ConfigureCredit credit;
    final String text;

    CreditNotifyRunnable(ConfigureCredit credit, String text) {
        this.credit = credit;
        this.text = text;
    }

    /**
     * Forwards text to getSupportActionBar().setSubtitle only when getSupportActionBar() returns non-null.
     */
    @Override
    public void run() {
        if (credit.getSupportActionBar() != null) {
            credit.getSupportActionBar().setSubtitle(text);
        }
    }
}
