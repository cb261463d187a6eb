/*
 * Makes a range of paragraph text tappable; a tap starts an ActionLauncher with the owning
 * widget's activity and app id and this link header's payload.
 */
package com.valrivex.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

import app.action.ActionLauncher;
import app.chunk.TileHeader;

class LinkSpan extends ClickableSpan {
    final ParagraphWidget owner;
    final TileHeader link;

    LinkSpan(ParagraphWidget owner, TileHeader link) {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public void onClick(View widget) {
        WidgetBase thisRef = owner;
        new ActionLauncher(thisRef.activity, thisRef.appId, link.payload).launch();
    }
}
