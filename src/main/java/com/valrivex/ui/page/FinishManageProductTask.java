/*
 * Finishes the ManageProduct activity when run, so closing it can be queued as a task.
 */
package com.valrivex.ui.page;

class FinishManageProductTask implements Runnable {
    final ManageProduct product;

    FinishManageProductTask(ManageProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        this.product.finish();
    }
}
