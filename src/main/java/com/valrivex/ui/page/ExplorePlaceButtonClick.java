/*
 * Handles a tap on a city button built by ExplorePlaceFinderPlaceButtons. It hides the city search
 * and the city list, records the chosen city, and shows the change and clear controls, labelling
 * the clear control with the city's name.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Button;

import app.chunk.VersionedRecord;

class ExplorePlaceButtonClick implements View.OnClickListener {
    final ExplorePlaceFinderPlaceButtons placeButtons;

    ExplorePlaceButtonClick(ExplorePlaceFinderPlaceButtons o) {
        placeButtons = o;
    }

    @Override
    public void onClick(View v) {
        placeButtons.finder.citySearchInput.setVisibility(View.GONE);
        placeButtons.finder.cityFlexLayout.setVisibility(View.GONE);
        // The tag must be the VersionedRecord set when the button was built, because the clear
        // button text below reads its name.
        placeButtons.finder.selectedCity = (VersionedRecord)v.getTag();
        placeButtons.finder.cityNameText.setText(((Button)v).getText());
        placeButtons.finder.changeCityButton.setVisibility(View.VISIBLE);
        placeButtons.finder.clearCityButton.setVisibility(View.VISIBLE);
        placeButtons.finder.clearCityButton.setText("انتخاب محدوده "+placeButtons.finder.selectedCity.name);
    }
}
