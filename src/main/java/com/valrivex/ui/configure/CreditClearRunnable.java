package com.valrivex.ui.configure;

class CreditClearRunnable implements Runnable {
    final ConfigureCredit credit;

    CreditClearRunnable(ConfigureCredit credit) {
        this.credit = credit;
    }

    /**
     * Passes an empty string to getSupportActionBar().setSubtitle only when getSupportActionBar() is non-null.
     */
    @Override
    public void run() {
        if (credit.getSupportActionBar() != null) {
            credit.getSupportActionBar().setSubtitle("");
        }
    }
}
