/*
 * Builds one row-style card for a Track and rebinds it later. createView must run first: it builds
 * the view tree once and keeps references to the title, placeholder, image container and badge,
 * and bind then updates those for each Track. The row holds a 60dp placeholder or image, a spacer,
 * and a weighted text column with the title above a bar ending in a configure badge. Taps on the
 * badge text go to ConfigureClickListener and taps on the whole row go to AppActionClickListener,
 * and each listener receives this builder.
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

public class AppCardBuilder {

    android.support.v7.app.AppCompatActivity activity;
    /**
     * The Track last passed to bind; null until then, and left unchanged when bind gets null.
     */
    Track app;

    private Updater updater;

    /**
     * Set only by createView; bind reads all of these except rippleLayout, so calling bind first
     * fails on a null field.
     */
    private TextView noImageView;
    private LinearLayout imageContainer;
    private TextView titleText;
    private MaterialRippleLayout rippleLayout;
    private LinearLayout badge;

    public AppCardBuilder(final android.support.v7.app.AppCompatActivity activity, final Updater updater) {
        this.activity = activity;
        this.updater = updater;
    }

    /**
     * Shorthand for ViewUtils.dpToPx with this builder's activity; the sizes below go through it
     * or the direct call.
     */
    private int dp(int i) {
        return ViewUtils.dpToPx(activity, i);
    }

    public View createView() {
        LinearLayout horizontalLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 7dp on the sides and 1dp above and below separate neighbouring rows.
        horizontalParams.setMargins(dp(7), dp(1), dp(7), dp(1));
        horizontalLayout.setLayoutParams(horizontalParams);
        horizontalLayout.setClickable(true);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        Typeface iranSans = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANSansWeb.ttf");

        // The placeholder and the image container both take a 60 by 60dp square, and bind shows
        // only one of them, so the picture slot is the same width either way.
        LinearLayout.LayoutParams params30 = new LinearLayout.LayoutParams(
                ViewUtils.dpToPx(activity, 60),
                ViewUtils.dpToPx(activity, 60));

        noImageView = new TextView(activity);
        noImageView.setText("بدون تصویر");
        noImageView.setTypeface(iranSans);
        noImageView.setGravity(Gravity.CENTER);
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(dp(5));
        shapeDrawable.setColor(Color.GREEN);
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            noImageView.setBackground(shapeDrawable);
        } else {
            noImageView.setBackgroundDrawable(shapeDrawable);
        }
        noImageView.setLayoutParams(params30);
        horizontalLayout.addView(noImageView);

        imageContainer = new LinearLayout(activity);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                dp(60),
                dp(60));
        imageContainer.setLayoutParams(params4);
        horizontalLayout.addView(imageContainer);
        // A 5dp-wide spacer of zero height separates the picture slot from the text column.
        View spaceView = new View(activity);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                dp(5),
                0);
        spaceView.setLayoutParams(spaceParams);
        horizontalLayout.addView(spaceView);

        LinearLayout verticalLayout = new LinearLayout(activity);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the column whatever the visible 60dp square and 5dp
        // spacer leave: after bind hides one square, at 2 pixels per dp a 720px row leaves 720 -
        // 120 - 10 = 590px.
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params5.weight = 1;
        verticalLayout.setLayoutParams(params5);
        horizontalLayout.addView(verticalLayout);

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
            // A 10dp gap on each side of the title, and a single line so long titles do not grow
            // the row.
            _titleParams.rightMargin = _titleParams.leftMargin = dp(10);
            _titleParams.topMargin = dp(5);
            titleText.setLayoutParams(_titleParams);
            titleText.setMaxLines(1);
            titleText.setTextColor(0xff999999);
            _titleHolder.addView(titleText);
        }

        LinearLayout configBar = new LinearLayout(activity);
        configBar.setOrientation(LinearLayout.HORIZONTAL);
        verticalLayout.addView(configBar);

        TextView memberWhat = new TextView(activity);
        memberWhat.setText("شما عضو برنامه شدید");
        configBar.addView(memberWhat);
        // Weight 1 on the status text pushes the badge holder to the far end of the bar.
        LinearLayout.LayoutParams spaceLayoutParm = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        spaceLayoutParm.weight = 1;
        memberWhat.setLayoutParams(spaceLayoutParm);

        // The badge is a gray pill with 9dp corners wrapping the configure text; bind shows it
        // only for locked Tracks and sets it GONE otherwise.
        badge = new LinearLayout(activity);
        LinearLayout privacyHolder = new LinearLayout(activity);
        TextView privacyBtn = new TextView(activity);
        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyParams.setMargins(dp(10), dp(2), dp(10), dp(2));
        privacyBtn.setLayoutParams(privacyParams);
        privacyBtn.setText("پیکربندی");
        privacyBtn.setTypeface(iranSans);
        privacyBtn.setTextSize(dp(5));
        GradientDrawable badgeDrawable = new GradientDrawable();
        badgeDrawable.setCornerRadius(dp(9));
        badgeDrawable.setColor(Color.GRAY);
        if (Build.VERSION.SDK_INT >= 16) {
            badge.setBackground(badgeDrawable);
        } else {
            badge.setBackgroundDrawable(badgeDrawable);
        }
        // Listeners receive the builder itself rather than a Track, so a recycled card keeps the
        // same listeners across binds.
        privacyBtn.setOnClickListener(new ConfigureClickListener(this));
        privacyHolder.setOrientation(LinearLayout.HORIZONTAL);
        badge.addView(privacyBtn);
        privacyHolder.addView(badge);
        configBar.addView(privacyHolder);

        // The ripple layout wraps the whole row and is the view returned, so it is what
        // AppCardViewHolder hands to RecyclerView.
        rippleLayout = new MaterialRippleLayout(activity);
        rippleLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rippleLayout.setRippleColor(0x8096989a);
        rippleLayout.addView(horizontalLayout);
        rippleLayout.setOnClickListener(new AppActionClickListener(this));
        return rippleLayout;
    }

    public void bind(Track app) {
        // A null Track leaves the card showing what it last displayed.
        if (app == null) return;
        this.app = app;

        titleText.setText(app.title);
        if (app.locked) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }

        // With key data the placeholder is hidden and a picture fills the container; without it
        // only the placeholder shows.
        if (app.hasKey()) {
            noImageView.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);

            // Each bind builds a new PhotoWidget from the Track's timestamp, with its key bytes as
            // image data, sized to fill the 60dp container.
            PhotoWidget photoWidget = new PhotoWidget(activity, updater, app.timestamp, null);
            photoWidget.preferHaLoad = true;
            photoWidget.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            photoWidget.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            photoWidget.imageBytes = app.key;
            View subjectView = photoWidget.createView();
            // Clearing first drops the previous Track's picture, so a recycled card holds at most
            // one; a null view from createView leaves the container empty.
            imageContainer.removeAllViews();
            if (subjectView != null) {
                imageContainer.addView(subjectView);
            }
        } else {
            noImageView.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        }
    }
}
