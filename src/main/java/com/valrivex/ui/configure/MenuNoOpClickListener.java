package com.valrivex.ui.configure;

import android.view.View;

class MenuNoOpClickListener implements View.OnClickListener {
    ConfigureMenu i;
    MenuNoOpClickListener(ConfigureMenu i) { this.i = i; }
    /**
     * Handles the click with no effect.
     */
    public void onClick(View view) { }
}
