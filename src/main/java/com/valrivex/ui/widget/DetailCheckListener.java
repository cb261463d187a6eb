/*
 * Shows customSelectButton while the watched radio is checked and hides it with GONE, so it takes
 * no space, when unchecked; HorizontalProductWidget attaches it to customProductsRadio.
 */
package com.valrivex.ui.widget;

import android.view.View;
import android.widget.CompoundButton;

class DetailCheckListener  implements CompoundButton.OnCheckedChangeListener {
    final HorizontalProductWidget owner;

    DetailCheckListener(HorizontalProductWidget owner) {
        this.owner = owner ;
    }

    public void onCheckedChanged(CompoundButton compoundButton  , boolean b) {
        owner . customSelectButton . setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
