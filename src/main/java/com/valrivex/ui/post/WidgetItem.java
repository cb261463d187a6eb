/*
 * Represents one selectable widget type: label is the text on its tile and type is the identifier
 * sent to the editor when the tile is clicked. createView builds an 80dp square rounded tile with
 * 10dp margins, using the font of the owning section's category, and attaches a
 * WidgetItemClickListener.
 */
package com.valrivex.ui.post;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrivex.ui.page.BaseServiceActivity;

public class WidgetItem
{
    public String label;
    public String type;
    private WidgetSection section;
    /**
     * Package-visible because WidgetItemClickListener reads the host's appId and pageId and starts
     * the editor from it.
     */
    BaseServiceActivity host;

    public WidgetItem(BaseServiceActivity baseX, WidgetSection sectionX, String labelX, String typeX)
    {
        host=baseX;
        label=labelX;
        section = sectionX;
        type=typeX;
    }


    public View createView()
    {
        LinearLayout layout = new LinearLayout(host);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)host.dpToPixels(80), (int)host.dpToPixels(80));
        layoutParams.setMargins((int)host.dpToPixels(10), (int)host.dpToPixels(10), (int)host.dpToPixels(10), (int)host.dpToPixels(10));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF00FF00);
        drawable.setCornerRadius(host.dpToPixels(20));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(drawable);
        } else {
            layout.setBackgroundDrawable(drawable);
        }
        TextView label = new TextView(host);
        label.setText(this.label);
        // Reaching the font through section and category means both references must be set when
        // the view is built.
        label.setTypeface(section.category.font);
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        label.setGravity(Gravity.CENTER);
        layout.setLayoutParams(layoutParams);
        layout.addView(label);
        layout.setOnClickListener(new WidgetItemClickListener(this));

        return layout;
    }
}
