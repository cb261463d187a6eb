/*
 * Shows the interface kinds of an app as tabs. onCreate binds and starts the Updater service, and
 * loadData sends an interface request with this activity as callback. When onInterfacesLoaded
 * fires, initContent runs on the UI thread and builds a TabLayout linked to a ViewPager. The
 * pager's adapter holds four SectionFragment pages, each showing a label picked by its section
 * number plus an Add button. A failed request shows a toast and closes the activity.
 */
package com.valrivex.ui.configure;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.BaseServiceActivity;

import app.chunk.Container;
import app.chunk.RpcClient;

import java.util.ArrayList;
import java.util.List;

public class ConfigureInterface extends BaseServiceActivity implements RpcClient.InterfaceCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getLongExtra("appId", 0);
        // A missing appId extra reads as 0 and closes the activity before any binding.
        if (appId == 0) {
            finish();
            return;
        }

        serviceConnection = new InterfaceServiceConnection(this);
        Intent updaterService = new Intent(this, Updater.class);
        updater = null;
        // Binding creates the service if needed, and starting it keeps it alive after unbinding.
        bindService(updaterService, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(updaterService);

        setTitle("رابط ها");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public void loadData() {
        updater.messageSender.sendInterfaceRequest(appId, null, null, this);
    }

    @Override
    public void initContent() {
        TabLayout tabLayout = new TabLayout(this);
        ViewPager viewPager = new ViewPager(this);
        // The pager adapter puts its fragments in the pager by its id.
        viewPager.setId(View.generateViewId());
        tabLayout.setupWithViewPager(viewPager);

        // Fragments are added in tab order. The number given to newInstance selects the label that
        // SectionFragment.onCreateView shows.
        SectionPagerAdapter sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        sectionPagerAdapter.addFragment(SectionFragment.newInstance(1), "پیامک");
        sectionPagerAdapter.addFragment(SectionFragment.newInstance(2), "چاپگر");
        sectionPagerAdapter.addFragment(SectionFragment.newInstance(3), "درگاه پرداخت اینترنتی");
        sectionPagerAdapter.addFragment(SectionFragment.newInstance(4), "POS");
        viewPager.setAdapter(sectionPagerAdapter);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.addView(tabLayout);
        layout.addView(viewPager);

        setContentView(layout);
    }

    @Override
    public void onInterfacesLoaded(Request request, Container response) {
        // The response itself is not read; only its arrival triggers the layout, on the UI thread.
        runOnUiThread(this::initContent);
    }

    @Override
    public void onInterfacesError(Request request, Request.RequestError error, Object errorData) {
        // The toast and finish() both need the UI thread, so they run together in one posted
        // block.
        runOnUiThread(() -> {
            Toast.makeText(this, "خطایی در دریافت لیست رابط ها رخ داد.", Toast.LENGTH_LONG).show();
            finish();
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one matches index i in the other, which getItem and getPageTitle rely on.
     */
    private class SectionPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(final int position) {
            // position must lie between 0 and getCount() - 1, or the list lookup throws.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titles.get(position);
        }
    }

    /**
     * Static, so the framework can recreate it through its no-argument constructor. The section
     * number travels in the arguments Bundle, which is kept with the fragment.
     */
    public static class SectionFragment extends Fragment {

        public static SectionFragment newInstance(int sectionNumber) {
            SectionFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Arguments are set only by newInstance; a fragment built any other way has null
            // arguments and fails here.
            int number = getArguments().getInt("section_number");

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Numbers 1 to 4 each add one label. Any other number adds none, and the page shows
            // only the Add button.
            if (number == 1) {
                TextView textView = new TextView(getContext());
                textView.setText("SMS");
                layout.addView(textView);

            } else if (number == 2) {
                TextView textView = new TextView(getContext());
                textView.setText("Printer");
                layout.addView(textView);
            } else if (number == 3) {
                TextView textView = new TextView(getContext());
                textView.setText("Bank gateway");
                layout.addView(textView);
            } else if (number == 4) {
                TextView textView = new TextView(getContext());
                textView.setText("POS");
                layout.addView(textView);
            }
            Button add = new Button(getContext());
            add.setText("Add");
            layout.addView(add);

            return layout;
        }
    }
}
