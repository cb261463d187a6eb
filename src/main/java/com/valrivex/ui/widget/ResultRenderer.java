/*
 * Redraws the entry form's inner layout from a row query result, and is posted to the UI thread by
 * TableEntryWidget.onRowsUpdated. The Request carries the target layout in slot 1 and the form's
 * FlaggedRecord in slot 2, as createView stored them. The first variant of that record's extra
 * picks the mode: pairB shows text fields of the first row, and tripleA lists one button per
 * returned group. Both modes clear the layout and put the bold title back.
 */
package com.valrivex.ui.widget;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chunk.LayerGroup;
import app.chunk.RecordContainer;
import app.chunk.GroupList2;

import com.valrivex.Service.Request;

// Renders the loaded rows into the layout passed along with the request.
class ResultRenderer implements Runnable {

    final TableEntryWidget page;
    /**
     * The slots are read by position, so these indices must match the setSlot calls in
     * TableEntryWidget.createView.
     */
    final Request args;
    final GroupList2 result;

    ResultRenderer(TableEntryWidget page, Request args, GroupList2 result) {
        this.page = page;
        this.args = args;
        this.result = result;
    }

    @Override
    public void run() {
        ((Integer) args.getSlot(0)).intValue();
        LinearLayout linearLayout = (LinearLayout) args.getSlot(1);
        RecordContainer.FlaggedRecord flaggedRecord = (RecordContainer.FlaggedRecord) args.getSlot(2);
        // Only variants[0] is examined, so extra.variants must hold at least one element. When
        // neither pairB nor tripleA is set, nothing changes and the loading text from createView
        // stays on screen.
        if (flaggedRecord.extra.variants[0].pairB != null) {
            // Clearing removes the loading text and the title that createView added, which is why
            // the title is rebuilt right after.
            linearLayout.removeAllViews();
            if (page.content.header.flaggedRecord.hasFirstText()) {
                if (!page.content.header.flaggedRecord.firstText.equals("")) {
                    TextView textView = new TextView(page.activity);
                    textView.setText(page.content.header.flaggedRecord.firstText);
                    textView.setTypeface(page.font, Typeface.BOLD);
                    linearLayout.addView(textView);
                }
            }
            // This branch reads only blocks[0].entries[0]. Without a block holding an entry (no
            // row of the user's) the title stands alone.
            if (result.blocks.length > 0 && result.blocks[0].entries.length > 0
                    && result.blocks[0].entries[0].resource.flagRecord != null) {
                if (result.blocks[0].entries[0].resource.flagRecord.hasFirst()) {
                    TextView textView2 = new TextView(page.activity);
                    textView2.setText(result.blocks[0].entries[0].resource.flagRecord.first);
                    linearLayout.addView(textView2);
                }
                if (result.blocks[0].entries[0].resource.flagRecord.hasSecond()) {
                    TextView textView3 = new TextView(page.activity);
                    textView3.setText(result.blocks[0].entries[0].resource.flagRecord.second);
                    linearLayout.addView(textView3);
                }
                if (result.blocks[0].entries[0].resource.flagRecord.hasThird()) {
                    TextView textView4 = new TextView(page.activity);
                    textView4.setText(result.blocks[0].entries[0].resource.flagRecord.third);
                    linearLayout.addView(textView4);
                }
            }
        } else if (flaggedRecord.extra.variants[0].tripleA != null) {
            linearLayout.removeAllViews();
            if (page.content.header.flaggedRecord.hasFirstText()) {
                if (!page.content.header.flaggedRecord.firstText.equals("")) {
                    TextView textView5 = new TextView(page.activity);
                    textView5.setText(page.content.header.flaggedRecord.firstText);
                    textView5.setTypeface(page.font, Typeface.BOLD);
                    linearLayout.addView(textView5);
                }
            }
            // An empty result shows the record's thirdText when it is present, otherwise a fixed
            // message, and returns before the button loop.
            if (result.blocks.length == 0) {
                TextView textView6 = new TextView(page.activity);
                textView6.setText(flaggedRecord.hasThirdText() ? flaggedRecord.thirdText : "هیچ ردیفی پیدا نشد.");
                linearLayout.addView(textView6);
                return;
            }
            // One button per group, labelled with its numeric id: ids 5, 8 and 12 give buttons
            // "5", "8" and "12" under the title.
            for (LayerGroup layerGroup : result.blocks) {
                Button button = new Button(page.activity);
                button.setText(Integer.valueOf(layerGroup.id).toString());
                linearLayout.addView(button);
                // Without extra data the buttons are shown but react to nothing; the listener
                // receives this renderer and the record.
                if (flaggedRecord.extra.hasExtra()) {
                    button.setOnClickListener(new OpenCustomPageListener(this, flaggedRecord));
                }
            }
        }
    }
}
