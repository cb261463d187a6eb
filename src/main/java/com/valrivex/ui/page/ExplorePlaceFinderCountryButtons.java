/*
 * Rebuilds the province button row of ExplorePlaceFinder from finder.provinces. The layout is
 * emptied first, then one outlined button is created for each province, tagged with its record and
 * given one shared PlaceRegionClick.
 */
package com.valrivex.ui.page;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.Button;

import app.chunk.VersionedRecord;

class ExplorePlaceFinderCountryButtons implements Runnable {
    final ExplorePlaceFinder finder;

    ExplorePlaceFinderCountryButtons(ExplorePlaceFinder o) {
        finder = o;
    }

    @Override
    public void run() {
        // One listener instance serves every button; each button carries its own province record
        // as its tag.
        PlaceRegionClick listener = new PlaceRegionClick(this);
        finder.provinceFlexLayout.removeAllViews(); // Clear existing buttons
        for (VersionedRecord province : finder.provinces) {
            Button smartButton = new Button(finder);
            smartButton.setText(province.name);
            smartButton.setTag(province);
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
            // The layout is cleared on each run, but provinceButtons is only appended to here;
            // with two provinces, each run adds two buttons to both.
            finder.provinceButtons.add(smartButton);
            finder.provinceFlexLayout.addView(smartButton);
        }
    }
}
