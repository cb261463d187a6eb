/*
 * Builds the support screen entirely in code. A full-size RelativeLayout holds a vertical
 * LinearLayout, centered with 20dp side margins, containing an intro line and two clickable
 * contact lines. All three lines share one asset font, and both contact listeners receive this
 * activity. The action bar home button closes the screen.
 */
package com.valrivex.app;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Support extends android.support.v7.app.AppCompatActivity {
    /**
     * Scales dp by the display density, e.g. 20dp at a density of 2.0 gives 40.0 pixels.
     */
    public float dpToPx(int dp) {
        // Convert the dps to pixels, based on density scale
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle("پشتیبانی");

        // Right-to-left layout is forced only on API 17 and up, where setLayoutDirection exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The layout is set as content before its children are added; views added afterwards still
        // appear in it.
        setContentView(relativeLayout);
        LinearLayout linearLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The float result is truncated to int, so 20dp at density 1.33 gives 26.6, stored as 26
        // pixels.
        linearLayoutParams.leftMargin = linearLayoutParams.rightMargin = (int)dpToPx(20);
        linearLayout.setLayoutParams(linearLayoutParams);
        relativeLayout.addView(linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView sampletext2 = new TextView(this);
        linearLayout.addView(sampletext2);
        // One typeface loaded from the assets folder is reused by all three text views.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
        sampletext2.setText("برای تماس با ما از روش های زیر استفاده کنید.");
        sampletext2.setTypeface(face);

        TextView sampleText3 = new TextView(this);
        sampleText3.setText("09000000000");
        sampleText3.setTypeface(face);
        sampleText3.setOnClickListener(new SupportPhoneClickListener(this));
        linearLayout.addView(sampleText3);

        TextView sampleText4 = new TextView(this);
        sampleText4.setText("@mylink_support");
        sampleText4.setTypeface(face);
        sampleText4.setOnClickListener(new SupportHandleClickListener(this));
        linearLayout.addView(sampleText4);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            // Home finishes the activity instead of using the default up navigation.
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
