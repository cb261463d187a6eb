/*
 * Groups a titled row of items within a category and builds its view for the category panel.
 * createView returns a CardView with a 10dp corner radius holding a vertical layout of the title
 * above a horizontally scrolling row, and the row receives each item's tile in list order. With no
 * items the card shows only the title above an empty row. Fonts come from the owning category, so
 * category must be set before createView runs.
 */
package com.valrivex.ui.post;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrivex.ui.page.BaseServiceActivity;

import java.util.ArrayList;

public class WidgetSection
{
    public String title;
    private BaseServiceActivity host;
    public ArrayList<WidgetItem> items;
    public WidgetCategory category;

    public WidgetSection(BaseServiceActivity baseX, WidgetCategory categoryX, String titleX)
    {
        host=baseX;
        items=new ArrayList<>();
        title=titleX;
        category=categoryX;
    }

    public View createView()
    {
        CardView card = new CardView(host);
        LinearLayout.LayoutParams cardLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // LinearLayout margins go left, top, right, bottom, giving the card 2dp on the left and
        // 5dp on the other sides.
        cardLayout.setMargins((int)host.dpToPixels(2), (int)host.dpToPixels(5), (int)host.dpToPixels(5), (int)host.dpToPixels(5));
        card.setLayoutParams(cardLayout);
        card.setRadius(host.dpToPixels(10));

        // Horizontal scrolling lets a section hold more 80dp tiles than fit across the panel.
        HorizontalScrollView sectionView = new HorizontalScrollView(host);
        LinearLayout.LayoutParams scrollOptions = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        sectionView.setLayoutParams(scrollOptions);
        LinearLayout layoutItemView = new LinearLayout(host);

        layoutItemView.setOrientation(LinearLayout.HORIZONTAL);
        layoutItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sectionView.addView(layoutItemView);

        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int)host.dpToPixels(5), (int)host.dpToPixels(5), (int)host.dpToPixels(5), (int)host.dpToPixels(5));
        layout.setPadding((int)host.dpToPixels(5), (int)host.dpToPixels(5), (int)host.dpToPixels(5), (int)host.dpToPixels(5));
        layout.setLayoutParams(layoutParams);

        TextView label = new TextView(host);
        label.setText(title);
        label.setTypeface(category.font);
        layout.addView(label);
        layout.addView(sectionView);

        // Each createView call builds fresh tiles, so the same section can be shown again after
        // its earlier card is removed.
        for (WidgetItem item: items)
        {
            layoutItemView.addView(item.createView());
        }

        card.addView(layout);
        return card;
    }
}
