package com.valrivex.ui.page;

/**
 * Runnable that builds the drawer and content of the custom page.
 */
class CustomActionRunner implements Runnable {
    final Custom custom;

    CustomActionRunner(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        this.custom.setupDrawer();
    }
}
