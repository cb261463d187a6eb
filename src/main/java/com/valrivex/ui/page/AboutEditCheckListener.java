/*
 * Switch listener that shows the AboutEdit details layout while the switch is checked. When it is
 * unchecked, the layout is set to GONE, so it also gives up its space.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Toggles detail layout visibility based on the switch state.
 */
class AboutEditCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AboutEdit edit;

    AboutEditCheckListener(AboutEdit edit) {
        this.edit = edit;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.edit.detailsLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
