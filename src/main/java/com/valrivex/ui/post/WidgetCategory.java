/*
 * Models one picker category as an ordered list of sections and builds its two views. createButton
 * makes the 80dp square rounded tile shown in the category column, with a listener that puts
 * createPanel's result into the shared container. createPanel stacks the view of each section, in
 * list order, inside a vertical NestedScrollView, so long panels scroll. The font loaded here is
 * shared by the category's sections and items through their category reference.
 */
package com.valrivex.ui.post;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrivex.ui.page.BaseServiceActivity;

import java.util.ArrayList;

public class WidgetCategory
{
    public String title;
    private BaseServiceActivity host;
    public ArrayList<WidgetSection> sections;
    /**
     * The pane this category fills when clicked; NewWidgetManager gives every category the same
     * layout, so a click replaces any other category's panel. When null, clicks are ignored.
     */
    LinearLayout container;
    Typeface font;

    public WidgetCategory(BaseServiceActivity baseX, String titleX, LinearLayout layout)
    {
        host=baseX;
        title=titleX;
        sections=new ArrayList<>();
        container = layout;
        // Loaded once per category from the app assets; sections and items read it as
        // category.font instead of loading their own.
        font =  Typeface.createFromAsset(host.getAssets(),"fonts/IRANSansWeb.ttf");
    }

    public View createButton()
    {
        LinearLayout layout = new LinearLayout(host);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)host.dpToPixels(80), (int)host.dpToPixels(80));
        // 10dp on every side separates neighbouring buttons in the category column.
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
        label.setText(title);
        label.setTypeface(font);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(labelParams);
        layout.setLayoutParams(layoutParams);
        layout.addView(label);
        layout.setOnClickListener(new CategoryClickListener(this));

        return layout;
    }

    /**
     * Builds new views on each call, so every click gets a panel not yet attached to any parent.
     */
    public View createPanel()
    {
        NestedScrollView scrollView = new NestedScrollView(host);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(layout);

        for (WidgetSection section: sections)
        {
            layout.addView(section.createView());
        }

        return scrollView;
    }
}
