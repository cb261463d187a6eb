/*
 * Runs when deletion is confirmed: it takes the WidgetBase stored as the clicked view's tag and
 * asks the Custom screen's message sender to delete that widget's content, with the Custom
 * activity passed as the callback.
 */
package com.valrivex.ui.page;

import android.content.DialogInterface;
import android.view.View;

import com.valrivex.Service.Request;
import com.valrivex.ui.widget.WidgetBase;

class CustomDeleteConfirmListener implements DialogInterface.OnClickListener {
    final CustomDeleteClickListener owner;
    final View v;

    CustomDeleteConfirmListener
            (CustomDeleteClickListener owner,
             View v) {
        this.owner = owner;
        this.v = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object tag = v.getTag();

        // A view whose tag is null or not a WidgetBase is ignored, so nothing is sent.
        if(tag instanceof WidgetBase) {
            WidgetBase onWidget = (WidgetBase) tag;

            Request request = new Request();
            // The widget rides in slot 0 of the request passed along with the delete call.
            request.setSlot(0, onWidget);

            owner.custom.updater.messageSender.deleteContent(
                    owner.custom.appId,
                    owner.custom.mode,
                    onWidget.content.id,
                    null,
                    request,
                    owner.custom);
        }
    }
}
