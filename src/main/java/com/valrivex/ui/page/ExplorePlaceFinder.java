/*
 * Activity where the user picks a search area: the country card is fixed to Iran, and province and
 * city choices come from tables fetched through the bound Updater service. onCreate binds and
 * starts the service and sets up the action bar; buildLayout, which needs updater already set,
 * builds every card in code and requests the province table. Each reply reaches onDataLoaded,
 * which tells provinces from cities by request slot 0, stores the entries and posts a
 * button-building runnable to the UI thread. Views, entry arrays and button lists are package
 * fields, reachable from the listener and runnable classes that receive this activity.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrivex.Service.Updater;

import java.util.ArrayList;

public class ExplorePlaceFinder extends android.support.v7.app.AppCompatActivity implements com.valrivex.Service.Updater.StatusListener, app.chunk.RpcClient.RequestCallback {
    /**
     * Cleared in onCreate before binding; buildLayout and the signed-in branch of onStatusChanged
     * dereference it, so both need it set first.
     */
    public com.valrivex.Service.Updater updater;
    protected ServiceConnection serviceConnection;
    /**
     * Comes from the appExploreId intent extra, and is 0 when the extra is absent.
     */
    int exploreId;

    app.chunk.VersionedRecord selectedProvince;

    EditText provinceSearchInput;
    TextView provinceNameText;
    Button changeProvinceButton;
    Button clearProvinceButton;
    CardView cityCard;
    Button changeCityButton;
    Button clearCityButton;
    EditText citySearchInput;
    TextView cityNameText;
    /**
     * Both arrays stay null until onDataLoaded receives the matching table, and each later reply
     * of the same kind replaces them.
     */
    app.chunk.VersionedRecord[] provinces;
    app.chunk.VersionedRecord[] cities;
    app.chunk.VersionedRecord selectedCity;
    /**
     * Recreated empty, with capacity equal to the entry count, each time a table arrives in
     * onDataLoaded.
     */
    ArrayList<Button> provinceButtons;
    ArrayList<Button> cityButtons;
    com.google.android.flexbox.FlexboxLayout provinceFlexLayout;
    com.google.android.flexbox.FlexboxLayout cityFlexLayout;

    LinearLayout contentLayout;
    /**
     * Builds the scroll view, the country card, the province card with its hidden search field and
     * button grid, and a hidden city card, then requests provinces and sets the content view.
     */
    final void buildLayout() {
        // Typeface.createFromAsset throws when the asset cannot be found, which would stop the
        // layout from being built.
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/IRANSansWeb.ttf");

        NestedScrollView scroll = new NestedScrollView(this);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Each dpToPx result is cast to int, dropping any fraction; 10 dp at density 1.5 gives 15
        // px.
        contentLayout.setPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        scroll.addView(contentLayout);

        CardView countryCard = new CardView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        countryCard.setLayoutParams(params);
        countryCard.setRadius(dpToPx(10));
        // setElevation exists only from API 21, so older devices skip it.
        if(Build.VERSION.SDK_INT >= 21)
            countryCard.setElevation(dpToPx(5));
        countryCard.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));

        LinearLayout countryLayout = new LinearLayout(this);
        countryCard.addView(countryLayout);
        countryLayout.setOrientation(LinearLayout.VERTICAL);

        TextView countryText = new TextView(this);
        countryText.setText("کشور");
        countryText.setTypeface(face, Typeface.BOLD);
        countryLayout.addView(countryText);

        TextView countryName = new TextView(this);
        countryName.setText("ایران");
        countryName.setTypeface(face);
        countryLayout.addView(countryName);

        Button changeCountry = new Button(this);
        changeCountry.setText("انتخاب محدوده کشور ایران");
        changeCountry.setTypeface(face);
        changeCountry.setOnClickListener(new ExplorePlaceFinderSelectClick(this));
        countryLayout.addView(changeCountry);
        
        contentLayout.addView(countryCard);

        CardView provinceCard = new CardView(this);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        provinceCard.setLayoutParams(params);
        provinceCard.setRadius(dpToPx(10));
        if(Build.VERSION.SDK_INT >= 21)
            provinceCard.setElevation(dpToPx(5));
        provinceCard.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));

        LinearLayout provinceLayout = new LinearLayout(this);
        provinceLayout.setOrientation(LinearLayout.VERTICAL);
        provinceLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        provinceCard.addView(provinceLayout);

        TextView provinceText = new TextView(this);
        provinceText.setText("استان");
        provinceText.setTypeface(face, Typeface.BOLD);
        provinceLayout.addView(provinceText);

        provinceNameText = new TextView(this);
        provinceNameText.setTypeface(face);
        provinceLayout.addView(provinceNameText);

        changeProvinceButton = new Button(this);
        changeProvinceButton.setText("تغییر استان");
        changeProvinceButton.setTypeface(face);
        // Both province buttons start hidden; within this method only the listener call at its end
        // can change that.
        changeProvinceButton.setVisibility(View.GONE);
        provinceLayout.addView(changeProvinceButton);
        // Kept in a local so the same listener instance can be run directly at the end of
        // buildLayout.
        View.OnClickListener clearProvinceClick = new PlaceFinderClearListener(this);
        changeProvinceButton.setOnClickListener(clearProvinceClick);

        clearProvinceButton = new Button(this);
        clearProvinceButton.setVisibility(View.GONE);
        clearProvinceButton.setTypeface(face);
        provinceLayout.addView(clearProvinceButton);
        clearProvinceButton.setOnClickListener(new PlaceSelectClickListener(this));

        contentLayout.addView(provinceCard);

        provinceFlexLayout = new com.google.android.flexbox.FlexboxLayout(this);
        provinceFlexLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Raw flexbox option numbers; the city grid gets the same four, so both grids lay out
        // alike.
        provinceFlexLayout.setAlignItems(2);
        provinceFlexLayout.setFlexDirection(0);
        provinceFlexLayout.setFlexWrap(1);
        provinceFlexLayout.setJustifyContent(3);

        provinceSearchInput = new EditText(this);
        provinceSearchInput.setHint("جستجوی استان");
        provinceSearchInput.setTypeface(face);
        // The province and city search fields use different watcher classes:
        // PlaceFilterTextWatcher here and PlaceFilterWatcher for cities.
        provinceSearchInput.addTextChangedListener(new PlaceFilterTextWatcher(this));
        provinceSearchInput.setVisibility(View.GONE);
        provinceLayout.addView(provinceSearchInput);

        // The button grid starts hidden and sits below the search field inside the province card.
        provinceFlexLayout.setVisibility(View.GONE);
        provinceLayout.addView(provinceFlexLayout);

        cityCard = new CardView(this);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        cityCard.setLayoutParams(params);
        cityCard.setRadius(dpToPx(10));
        if(Build.VERSION.SDK_INT >= 21)
            cityCard.setElevation(dpToPx(5));
        cityCard.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        // The whole city card starts hidden along with its contents.
        cityCard.setVisibility(View.GONE);

        LinearLayout cityLayout = new LinearLayout(this);
        cityLayout.setOrientation(LinearLayout.VERTICAL);
        cityLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView cityText = new TextView(this);
        cityText.setText("شهر");
        cityText.setTypeface(face, Typeface.BOLD);
        cityLayout.addView(cityText);

        cityNameText = new TextView(this);
        cityNameText.setTypeface(face);
        cityLayout.addView(cityNameText);

        changeCityButton = new Button(this);
        changeCityButton.setText("تغییر شهر");
        changeCityButton.setTypeface(face);
        cityLayout.addView(changeCityButton);
        View.OnClickListener cityFilterClick = new PlaceFinderShowClickListener(this);
        changeCityButton.setOnClickListener(cityFilterClick);
        changeCityButton.setVisibility(View.GONE);

        clearCityButton = new Button(this);
        clearCityButton.setVisibility(View.GONE);
        clearCityButton.setTypeface(face);
        cityLayout.addView(clearCityButton);
        clearCityButton.setOnClickListener(new PlaceSelectResult(this));

        cityCard.addView(cityLayout);
        contentLayout.addView(cityCard);

        cityFlexLayout = new com.google.android.flexbox.FlexboxLayout(this);
        cityFlexLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cityFlexLayout.setAlignItems(2);
        cityFlexLayout.setFlexDirection(0);
        cityFlexLayout.setFlexWrap(1);
        cityFlexLayout.setJustifyContent(3);

        citySearchInput = new EditText(this);
        citySearchInput.setHint("جستجوی شهر");
        citySearchInput.setTypeface(face);
        citySearchInput.addTextChangedListener(new PlaceFilterWatcher(this));
        citySearchInput.setVisibility(View.GONE);
        cityLayout.addView(citySearchInput);

        cityFlexLayout.setVisibility(View.GONE);
        cityLayout.addView(cityFlexLayout);

        // slot 0 = 2 asks for the province list
        com.valrivex.Service.Request request = new com.valrivex.Service.Request();
        request.setSlot(0, 2);
        // The reply comes back through onDataLoaded on this activity; this call throws
        // NullPointerException if updater has not been set yet.
        updater.messageSender.fetchTable(1, null, request, this);

        setContentView(scroll);

        // Runs the province button's listener once by hand, with that button as the view, so the
        // province card starts in whatever state the listener sets.
        clearProvinceClick.onClick(changeProvinceButton);
    }

    @Override
    public void onDataLoaded(final com.valrivex.Service.Request request, final app.chunk.EntryTable table) {
        // Slot 0 holds the table kind chosen when the request was made: 2 selects the province
        // branch, as set in buildLayout and onStatusChanged, and 3 selects the city branch.
        int ya = (int) request.getSlot(0);
        Runnable runnable;
        switch(ya)
        {
            case 2:
                // Entries are stored on the calling thread; only the button building is posted to
                // the UI thread.
                provinces = table.entries;
                // Capacity only, so the list starts empty.
                provinceButtons = new ArrayList<>(provinces.length);
                runnable = new ExplorePlaceFinderCountryButtons(this);
                break;

            case 3:
                cities = table.entries;
                cityButtons = new ArrayList<>(cities.length);
                runnable = new ExplorePlaceFinderPlaceButtons(this);
                break;

            // Any other kind returns without storing data or posting work.
            default:
                return;
        }

        runOnUiThread(runnable);
    }

    @Override
    public void onStatusChanged(String s, Updater.ServiceState signInState, int i) {
        // While not signed in, the status text s is handed to the UI thread; once signed in, a
        // different runnable is posted instead.
        if(signInState != Updater.ServiceState.SignedIn)
            runOnUiThread(new ExplorePlaceFinderTextCallback(this, s));
        else
            runOnUiThread(new ExplorePlaceFinderEmptyCallback(this));

        // Every SignedIn notification requests the province table again and posts a refresh, so
        // after a reconnect the province list is fetched anew.
        if(signInState == Updater.ServiceState.SignedIn) {
            com.valrivex.Service.Request request = new com.valrivex.Service.Request();
            request.setSlot(0, 2);
            updater.messageSender.fetchTable(1, null, request, this);
            runOnUiThread(new ExplorePlaceFinderRefreshRunnable(this));
        }
    }

    @Override
    public void onChildPlacesError(com.valrivex.Service.Request request, com.valrivex.Service.Request.RequestError error, Object extra) {

    }

    /**
     * Converts density-independent pixels to pixels for this screen; for example, 5 dp on a
     * density 3.0 screen gives 15.0.
     */
    public float dpToPx(int dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exploreId = getIntent().getIntExtra("appExploreId", 0);

        serviceConnection = new ExplorePlaceFinderServiceConnection(this);
        Intent intent = new Intent(this, com.valrivex.Service.Updater.class);
        updater = null;
        // BIND_AUTO_CREATE creates the service if needed, and startService also marks it started,
        // so it keeps running after onDestroy unbinds.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);

        // Layout direction APIs exist only from API 17; earlier devices keep the default
        // direction.
        if(android.os.Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle("انتخاب محدوده");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The status listener is removed only while the service reference is present; when it is
        // null this step is skipped.
        if(updater != null) {
            updater.removeStatusListener(this);
        }

        if(serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            // The home case has no break or return, so after finish the method still returns the
            // superclass result.
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
