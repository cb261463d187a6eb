/*
 * Click handler whose onClick does nothing; it never reads the ConfigureMenu reference it keeps.
 */
package com.valrivex.ui.configure;

import android.view.View;

class MenuNoOpClickListener implements View.OnClickListener {
    ConfigureMenu menu;
    MenuNoOpClickListener(ConfigureMenu menu) { this.menu = menu; }
    public void onClick(View view) { }
}
