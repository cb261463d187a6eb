/*
 * Shows typeSelectButton while customTypeRadio is checked and hides it with GONE once another
 * radio in its group takes the check.
 */
package com.valrivex.ui.widget;

import android.view.View;
import android.widget.CompoundButton;

class TypeCheckListener  implements CompoundButton.OnCheckedChangeListener {
    final HorizontalProductWidget owner;

    TypeCheckListener(HorizontalProductWidget owner) {
        this.owner = owner ;
    }

    public void onCheckedChanged(CompoundButton compoundButton  , boolean b) {
        owner . typeSelectButton . setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
