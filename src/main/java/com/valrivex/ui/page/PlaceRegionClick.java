/*
 * Handles a tap on a province button. It hides the province search and list, records the tapped
 * province from the view's tag, and asks the updater's message sender for that province's table.
 * It then reveals the city card, search and list along with the change and clear buttons.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Button;

import app.chunk.VersionedRecord;

import com.valrivex.Service.Request;

class PlaceRegionClick implements View.OnClickListener {
    final ExplorePlaceFinderCountryButtons buttons;
    
    PlaceRegionClick(ExplorePlaceFinderCountryButtons buttons) {
        this.buttons = buttons;
    }

    public void onClick(View view) {
        buttons.finder.provinceSearchInput.setVisibility(View.GONE);
        buttons.finder.provinceFlexLayout.setVisibility(View.GONE);
        // The tag must be a VersionedRecord: its version becomes the first fetchTable argument and
        // its name goes into the clear button's label.
        buttons.finder.selectedProvince = (VersionedRecord) view.getTag();
        buttons.finder.provinceNameText.setText(((Button) view).getText());
        Request request = new Request();
        request.setSlot(0, 3);
        buttons.finder.updater.messageSender.fetchTable(buttons.finder.selectedProvince.version, null, request, buttons.finder);
        buttons.finder.cityCard.setVisibility(View.VISIBLE);
        buttons.finder.changeProvinceButton.setVisibility(View.VISIBLE);
        buttons.finder.clearProvinceButton.setVisibility(View.VISIBLE);
        // The label is the fixed prefix followed by the province name, so it changes with each
        // tapped province.
        buttons.finder.clearProvinceButton.setText("انتخاب تمام محدوده " + buttons.finder.selectedProvince.name);
        buttons.finder.citySearchInput.setVisibility(View.VISIBLE);
        buttons.finder.cityFlexLayout.setVisibility(View.VISIBLE);
    }
}
