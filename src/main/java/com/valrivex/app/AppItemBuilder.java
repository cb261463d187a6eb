/*
 * Builds one column-style item for a Track: an 80dp-tall placeholder or picture on top and a title
 * of up to two lines below, inside a ripple layout whose taps go to AppItemClickListener.
 * createView must run before bind, since it creates the placeholder, image container and title
 * that bind fills for each Track. A positive itemWidth fixes the item's width in pixels; otherwise
 * the item matches its parent's width.
 */
package com.valrivex.app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.ViewUtils;
import app.chunk.Track;

import com.balysv.materialripple.MaterialRippleLayout;
import com.valrivex.Service.Updater;
import com.valrivex.ui.widget.PhotoWidget;

public class AppItemBuilder {

    android.support.v7.app.AppCompatActivity activity;
    /**
     * Set by bind and read by AppItemClickListener on a tap; null until the first non-null bind.
     */
    Track app;

    private Updater updater;

    private TextView noImageView;
    private LinearLayout imageContainer;
    private TextView titleText;
    private MaterialRippleLayout rippleLayout;

    /**
     * Pixel width from AppAdapter; 0 or less keeps the item at full width.
     */
    private int itemWidth = 0;

    public AppItemBuilder(final android.support.v7.app.AppCompatActivity activity, final Updater updater, int itemWidth) {
        this.activity = activity;
        this.updater = updater;
        this.itemWidth = itemWidth;
    }

    private int dp(int i) {
        return ViewUtils.dpToPx(activity, i);
    }

    public View createView() {
        LinearLayout verticalLayout = new LinearLayout(activity);
        verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        verticalLayout.setClickable(true);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);

        Typeface iranSans = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANSansWeb.ttf");

        LinearLayout.LayoutParams params30 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        noImageView = new TextView(activity);
        noImageView.setText("بدون تصویر");
        noImageView.setTypeface(iranSans);
        noImageView.setGravity(Gravity.CENTER);
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(dp(5));
        shapeDrawable.setColor(Color.GREEN);
        if (Build.VERSION.SDK_INT >= 16) {
            noImageView.setBackground(shapeDrawable);
        } else {
            noImageView.setBackgroundDrawable(shapeDrawable);
        }
        // The 80dp minimum height matches the height bind gives a loaded picture, so items stay
        // the same size with or without one.
        noImageView.setLayoutParams(params30);
        noImageView.setMinHeight(dp(80));

        imageContainer = new LinearLayout(activity);
        // Placeholder, image container and title are stacked top to bottom in that order.
        verticalLayout.addView(noImageView);
        verticalLayout.addView(imageContainer);
        LinearLayout _titleHolder = new LinearLayout(activity);
        {
            _titleHolder.setOrientation(LinearLayout.VERTICAL);
            _titleHolder.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            verticalLayout.addView(_titleHolder);

            titleText = new TextView(activity);
            titleText.setTypeface(iranSans, Typeface.BOLD);
            LinearLayout.LayoutParams _titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            _titleParams.rightMargin = _titleParams.leftMargin = dp(10);
            _titleParams.topMargin = dp(5);
            titleText.setLayoutParams(_titleParams);
            // Titles wrap to at most two lines.
            titleText.setMaxLines(2);
            titleText.setTextColor(0xff999999);
            _titleHolder.addView(titleText);
        }

        rippleLayout = new MaterialRippleLayout(activity);
        // pa is attached before its width changes below; the layout keeps this same object, so the
        // width still applies at the next layout pass, e.g. an itemWidth of 300 gives a 300px-wide
        // item.
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rippleLayout.setLayoutParams(pa);
        if (itemWidth > 0) {
            pa.width = itemWidth;
        }
        rippleLayout.setRippleColor(0x8096989a);
        rippleLayout.addView(verticalLayout);
        rippleLayout.setOnClickListener(new AppItemClickListener(this));
        return rippleLayout;
    }

    public void bind(Track app) {
        // A null Track changes nothing and app keeps the previous Track, so a tap still opens that
        // one.
        if (app == null) return;
        this.app = app;

        titleText.setText(app.title);

        if (app.hasKey()) {
            noImageView.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
            // Clearing first drops the previous Track's picture on a recycled item; a null view
            // from createView leaves the container empty.
            imageContainer.removeAllViews();

            // Each bind builds a new PhotoWidget from the Track's timestamp and key bytes, full
            // width and 80dp tall to match the placeholder.
            PhotoWidget photoWidget = new PhotoWidget(activity, updater, app.timestamp, null);
            photoWidget.imageBytes = app.key;
            photoWidget.layoutParams.height = dp(80);
            photoWidget.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            photoWidget.preferHaLoad = true;
            View subjectView = photoWidget.createView();
            if (subjectView != null) {
                imageContainer.addView(subjectView);
            }
        } else {
            // Without key data the placeholder returns and the container leaves the layout.
            noImageView.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        }
    }
}
