/*
 * Click handler that hides the CardView it was built with, using GONE so the card no longer takes
 * layout space.
 */
package com.valrivex.app;

import android.support.v7.widget.CardView;
import android.view.View;

class HideCardClickListener implements View.OnClickListener {
    final MainActivity activity;
    final CardView card;

    HideCardClickListener(MainActivity activity, CardView card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.setVisibility(View.GONE);
    }
}
