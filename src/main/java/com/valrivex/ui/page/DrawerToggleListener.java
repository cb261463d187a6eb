/*
 * Drawer toggle that keeps the base toggle's open and close handling. After each, it invalidates
 * the page's options menu so the menu is rebuilt for the new drawer state.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Invalidates the options menu when the drawer opens or closes.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    final BaseServiceActivity page;

    DrawerToggleListener(BaseServiceActivity page, Activity activity, DrawerLayout drawerLayout, int openResId, int closeResId) {
        // As ActionBarDrawerToggle expects, the two ids are string resources describing the open
        // and close actions. The page is stored separately so the menu can be invalidated.
        super(activity, drawerLayout, openResId, closeResId);
        this.page = page;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The base toggle handles the event first, then the menu is invalidated.
        super.onDrawerOpened(drawerView);
        this.page.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.page.invalidateOptionsMenu();
    }
}
