/*
 * Opens the PageAdd screen from the Pages activity when its "Add" menu action is tapped; returning
 * true marks the tap as handled.
 */
package com.valrivex.ui.Manage;

import android.content.Intent;
import android.view.MenuItem;

class AddItemListener implements MenuItem.OnMenuItemClickListener {

    final Pages pages;
    AddItemListener(Pages pages)
    {
        this.pages = pages;
    }
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent = new Intent(pages, PageAdd.class);
        pages.startActivity(intent);
        return true;
    }
}
