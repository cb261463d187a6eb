/*
 * Builds one product tile in code and fills it from a MetaRecord. createView must run before bind,
 * because bind writes into the title and subtitle views that createView creates; calling bind
 * first would hit null views. The returned root is a MaterialRippleLayout wrapping a vertical
 * column of placeholder text, image, title and subtitle. Its click listener reads the activity,
 * the appId and the bound product to open the detail screen.
 */
package com.valrivex.ui.page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import app.action.ViewUtils;
import app.chunk.MetaRecord;

public class ProductCard {
    AppCompatActivity activity;
    long appId;
    private MaterialRippleLayout rippleLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView imageView;
    private TextView noImageText;
    /**
     * Null until bind receives a non-null record. ProductOpenClickListener reads its revision on
     * every click.
     */
    MetaRecord product;

    ProductCard(AppCompatActivity activity, long appId) {
        this.activity = activity;
        this.appId = appId;
    }

    /**
     * Returns the ripple wrapper rather than the inner column, so the wrapper is the view that
     * receives clicks and draws the ripple.
     */
    public View createView() {

        LinearLayout parent = new LinearLayout(activity);
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        parent.setClickable(true);
        parent.setOrientation(LinearLayout.VERTICAL);

        // The typeface is loaded from assets again on every call, and the same typeface is shared
        // by the views of this card.
        Typeface iransans = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANSansWeb.ttf");
        // One LayoutParams object is shared by the placeholder text and the image view, so
        // changing it changes both.
        LinearLayout.LayoutParams standardLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        noImageText = new TextView(activity);
        noImageText.setText("بدون تصویر");
        noImageText.setTypeface(iransans);
        noImageText.setGravity(Gravity.CENTER);

        GradientDrawable gradientDrawable = new GradientDrawable();

        // A 5 dp corner radius converted to pixels, giving the placeholder a rounded green
        // background.
        gradientDrawable.setCornerRadius(ViewUtils.dpToPx(activity, 5));
        gradientDrawable.setColor(Color.GREEN);

        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            noImageText.setBackground(gradientDrawable);
        } else {
            noImageText.setBackgroundDrawable(gradientDrawable);
        }

        noImageText.setLayoutParams(standardLayout);
        // Keeps the placeholder at least 120 dp tall, even though its text needs much less height.
        noImageText.setMinHeight(ViewUtils.dpToPx(activity, 120));

        imageView = new ImageView(activity);
        imageView.setLayoutParams(standardLayout);
        imageView.setBackgroundColor(Color.BLACK);

        // Both the placeholder and the image view are added, with the placeholder above the image.
        parent.addView(noImageText);
        parent.addView(imageView);

        titleView = new TextView(activity);
        titleView.setTypeface(iransans, Typeface.BOLD);

        LinearLayout.LayoutParams standardLayoutFair = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins of 10 dp and a top margin of 5 dp; the title wraps its content rather than
        // filling the width.
        standardLayoutFair.leftMargin = standardLayoutFair.rightMargin = ViewUtils.dpToPx(activity, 10);
        standardLayoutFair.topMargin = ViewUtils.dpToPx(activity, 5);
        titleView.setLayoutParams(standardLayoutFair);
        titleView.setMaxLines(2);
        // Opaque mid-grey in ARGB form; the title is limited to two lines.
        titleView.setTextColor(0xff999999);
        parent.addView(titleView);

        subtitleView = new TextView(activity);
        subtitleView.setTypeface(iransans);
        parent.addView(subtitleView);

        rippleLayout = new MaterialRippleLayout(activity);
        LinearLayout.LayoutParams standardLayoutRipple = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rippleLayout.setLayoutParams(standardLayoutRipple);
        // ARGB color with alpha 0x80, so the ripple grey is about half transparent over the card.
        rippleLayout.setRippleColor(0x8096989A);
        rippleLayout.addView(parent);
        rippleLayout.setOnClickListener(new ProductOpenClickListener(this));
        return rippleLayout;
    }

    /**
     * A null record is ignored, and any earlier product and texts stay in place. Otherwise label
     * fills the title and name fills the subtitle.
     */
    void bind(MetaRecord product) {
        if (product == null) {
            return;
        }

        this.product = product;
        titleView.setText(product.label);
        subtitleView.setText(product.name);
    }
}
