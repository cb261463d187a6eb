/*
 * Runnable that sets the ManageProduct title from selectedType, which must be non-null when this
 * runs.
 */
package com.valrivex.ui.page;

class ManageProductTitleTask implements Runnable {
    final ManageProduct product;

    ManageProductTitleTask(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        product.setTitle(product.selectedType.title);
    }
}
