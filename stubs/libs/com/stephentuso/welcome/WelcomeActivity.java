// A small stand-in for the welcome-slides library (welcome-android): shows every configured page plainly, one under another.
package com.stephentuso.welcome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class WelcomeActivity extends AppCompatActivity {

    protected abstract WelcomeConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelcomeConfiguration config = configuration();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (BasicPage page : config.pages) {
            ImageView image = new ImageView(this);
            image.setImageResource(page.drawableResId);
            layout.addView(image);
            TextView title = new TextView(this);
            title.setText(page.title);
            layout.addView(title);
            TextView description = new TextView(this);
            description.setText(page.description);
            layout.addView(description);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(config.defaultBackgroundColor.value());
        scroll.addView(layout);
        setContentView(scroll);
    }
}
