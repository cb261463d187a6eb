/*
 * Rebuilds the city button row of ExplorePlaceFinder from finder.cities. The layout is emptied
 * first, then one outlined button is created for each city, tagged with its VersionedRecord and
 * wired to a shared ExplorePlaceButtonClick.
 */
package com.valrivex.ui.page;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.Button;

import app.chunk.VersionedRecord;

class ExplorePlaceFinderPlaceButtons implements Runnable {
    final ExplorePlaceFinder finder;

    ExplorePlaceFinderPlaceButtons(ExplorePlaceFinder o) {
        finder = o;
    }

    @Override
    public void run() {
        // A single ExplorePlaceButtonClick serves all city buttons and finds the chosen city
        // through the button's tag, so every tag must be set before any click.
        ExplorePlaceButtonClick listener = new ExplorePlaceButtonClick(this);
        finder.cityFlexLayout.removeAllViews(); // Clear existing buttons
        for (VersionedRecord city: finder.cities) {
            Button smartButton = new Button(finder);
            smartButton.setText(city.name);
            smartButton.setTag(city);
            // Transparent background with a cyan stroke
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.TRANSPARENT);
            shape.setCornerRadius(finder.dpToPx(10)); // Rounded corners
            shape.setStroke((int) finder.dpToPx(1), Color.CYAN);
            // setBackground exists from API 16; older devices fall back to setBackgroundDrawable
            // with the same shape.
            if (Build.VERSION.SDK_INT >= 16) {
                smartButton.setBackground(shape);
            } else {
                smartButton.setBackgroundDrawable(shape);
            }
            smartButton.setOnClickListener(listener);
            // cityFlexLayout is cleared on each run, but cityButtons is only appended to here;
            // with three cities, each run adds three buttons to both.
            finder.cityButtons.add(smartButton);
            finder.cityFlexLayout.addView(smartButton);
        }
    }
}
