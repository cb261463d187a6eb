package com.valrivex.ui.configure;

class CreditClearRunnable implements Runnable {
    final ConfigureCredit credit;

    CreditClearRunnable(ConfigureCredit credit) {
        this.credit = credit;
    }

    /**
     * Passes an empty string to j().a only when j() is non-null.
     */
    @Override
    public void run() {
        if (credit.j() != null) {
            credit.j().a("");
        }
    }
}
