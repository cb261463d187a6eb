package com.valrivex.ui.page;

class ManageProductVisibilityRunnable implements Runnable {
    final ManageProduct product;

    ManageProductVisibilityRunnable(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        // The add menu item is shown only to users with edit rights on the app.
        if (product.addMenuItem != null)
            product.addMenuItem.setVisible(product.session.locked);
    }
}
