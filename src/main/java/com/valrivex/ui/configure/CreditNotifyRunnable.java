package com.valrivex.ui.configure;

class CreditNotifyRunnable implements Runnable {
    final ConfigureCredit credit;
    final String text;

    CreditNotifyRunnable(ConfigureCredit credit, String text) {
        this.credit = credit;
        this.text = text;
    }

    /**
     * Forwards text to j().a only when j() returns non-null.
     */
    @Override
    public void run() {
        if (credit.j() != null) {
            credit.j().a(text);
        }
    }
}
