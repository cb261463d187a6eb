/*
 * Shows the user's saved places as tabs of a pager, each page filled with that place's categories
 * and two app lists, all built in code. It binds and starts the Updater service, and on every
 * signed-in status it requests the places list. The places reply replaces the parallel arrays
 * places and placeInfos and posts a runnable chosen by whether the list is empty. Opening a pager
 * page that has no info yet sends a categories request whose slots carry the page container and
 * its index. The matching reply stores the info and posts CategoryPanel to rebuild that container.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.widget.GridSpacingDecoration;
import com.valrivex.app.AppAdapter;

import app.chunk.EntryTable;
import app.chunk.ItemSection;
import app.chunk.NamedEntry;
import app.chunk.RpcClient2;
import app.chunk.Section;
import app.chunk.VersionedRecord;
import app.widget.ViewPagerWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Each reply or error callback that changes views hands the work to runOnUiThread instead of
 * touching views on the calling thread.
 */
public class ExploreApp extends AppCompatActivity implements Updater.StatusListener, RpcClient2.GenericCallback, RpcClient2.EmptyReplyCallback
{
	/**
	 * Serves as both the menu item id and the request code for PlaceManage, so
	 * onOptionsItemSelected and onActivityResult both match on it.
	 */
	static final int RESULT_CODE_PLACE = 321;	
	TabLayout tabLayout;
	LinearLayout headerPanel;
	ViewPagerWidget viewPager;
	/**
	 * Kept the same length as placeInfos, and index i in one matches index i in the other; both
	 * arrays are replaced together in the places reply.
	 */
	private VersionedRecord[] places;
	/**
	 * placeInfos[i] stays null until the categories reply for page i arrives. The array's identity
	 * is also the generation tag that instantiateItem puts on each page container.
	 */
	private ItemSection[] placeInfos;
	LinearLayout groupsContainer;
	LinearLayout emptyPanel;
	RelativeLayout rootLayout;
	
	/**
	 * Category request errors are ignored, so the page keeps showing its loading text.
	 */
	@Override
	public void onPlaceCategoriesError(Request request, Request.RequestError error, Object param)
	{
	}
	
	/**
	 * For example, on a display with density 2.0, dpToPx(5) returns 10.0; callers cast to int,
	 * which drops any fraction.
	 */
	public float dpToPx(int dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		// Only the PlaceManage result is handled. Any result other than OK, such as a cancel,
		// leaves the current places in place.
		if (requestCode == RESULT_CODE_PLACE)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// Fetching again lets the places reply rebuild both arrays. updater is used
				// without a null check, so this relies on the service already being bound.
				updater.requestSender.requestMyPlaces(null,null,this);
			}
		}
	}
	
	@Override
	public void onMyPlacesError(Request request, Request.RequestError error, Object param)
	{
		runOnUiThread(new ExploreAppErrorRunnable(this));
	}
	
	/**
	 * Synchronized with the places reply, so places and placeInfos cannot be swapped between the
	 * stale check and the writes below. Slot 0 holds the container and slot 1 the index, as set in
	 * instantiateItem.
	 */
	@Override
	public synchronized void onReply(Request request, ItemSection placeInfo)
	{
		LinearLayout container = (LinearLayout)request.getSlot(0);
		// A reply for a request sent before the places list was replaced is dropped.
		if (container.getTag() != placeInfos) return;
		// Once the stale check passes, the arrays are the same ones the request was built from, so
		// the index is within range of both.
		int pageIndex = (int)request.getSlot(1);
		placeInfos[pageIndex] = placeInfo;
		
		// The stored info also lets a later instantiateItem for this page skip a new request.
		runOnUiThread(new CategoryPanel(this, container, places[pageIndex], placeInfo));
	}
	
	protected ServiceConnection serviceConnection;
	public Updater updater;
	
	
	/**
	 * States other than SignedIn pass their message to ExploreAppStringCallback, and SignedIn
	 * posts ExploreAppEmptyCallback. Each SignedIn notification also requests the places again, so
	 * repeated sign-ins cause repeated fetches.
	 */
	@Override
	public void onStatusChanged(String message,Updater.ServiceState state, int code)
	{
		if (state != Updater.ServiceState.SignedIn)
		{
			runOnUiThread(new ExploreAppStringCallback(this,message));
		}
		else runOnUiThread(new ExploreAppEmptyCallback(this));
		if (state == Updater.ServiceState.SignedIn) updater.requestSender.requestMyPlaces(null,null,this);
		}

	@Override
	public synchronized void onReply(Request request, EntryTable myPlaces)
	{
		// With 3 places, placeInfos becomes an array of 3 nulls. Because it is a new array,
		// category replies still in flight fail the tag check in onReply and are dropped.
		places = myPlaces.entries;
		placeInfos = new ItemSection[places.length];
		// An empty list posts ExploreAppShowListRunnable; otherwise ExploreAppLayoutRunnable is
		// posted.
		runOnUiThread((places.length == 0) ? new ExploreAppShowListRunnable(this) : new ExploreAppLayoutRunnable(this));
		}
	/**
	 * Pages are created once, in the constructor, from the places present at that moment. If
	 * places is null, the adapter has no pages.
	 */
	class PlacePagerAdapter extends PagerAdapter
	{
		Context context;
		List<LinearLayout> pages;
		
		
		public PlacePagerAdapter(Context context)
		{
			this.context = context;
			pages = new ArrayList<>();
			if (places != null) for (int i = 0; i < places.length; i++)
				{
					LinearLayout li = new LinearLayout(context);
					li.setOrientation(LinearLayout.VERTICAL);
					pages.add(li);		
				}
			}
		
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page container itself, so the view and the key object
			// are the same instance.
			return view == object;			
		}
		
		// Each tab is titled with the place its page shows (instantiateItem reads places[position]).
		@Override
		public CharSequence getPageTitle(int position)
		{
			return places[position].name;
			}
		
		@Override
		public int getItemPosition(Object object)
		{
			// Returns the held page's index so ViewPager keeps it; otherwise POSITION_NONE makes
			// ViewPager drop it.
			for (int i = 0; i < getCount(); i++)
				if (object == pages.get(i)) return i;
			// page is no longer present
			return POSITION_NONE;
			}
		
		@Override
		public int getCount()
		{
			return pages.size();
		}
		
		@Override
		public void destroyItem(ViewGroup pager, int position, Object object)
		{
			// The container stays in pages, so if the page is instantiated again the same
			// container is reused with whatever it already holds.
			pager.removeView(pages.get(position));
			}
		
		/**
		 * Re-adds the cached container for this position. If the place's info has not arrived, it
		 * also shows a loading line and sends a categories request. If the info is already stored,
		 * the container is returned with the content CategoryPanel built earlier.
		 */
		@Override
		public Object instantiateItem(ViewGroup pager, int position)
		{
			VersionedRecord place = places[position];
			ItemSection placeInfo = placeInfos[position];
			
			ScrollView bigScroll = new ScrollView(context);
			bigScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			bigScroll.setBackgroundColor(Color.BLACK);
			
			LinearLayout container = pages.get(position);
			
			pager.addView(container);
			
			
			if (placeInfo == null)
			{
				Request req= new  Request();
				// These two slots are read back by onReply(Request, ItemSection), in the same
				// order.
				req.setSlot(0, container);
				req.setSlot(1,position);
				// Marks the container with the current placeInfos array so that a reply arriving
				// after the array is replaced can be recognised and dropped.
				container.setTag(placeInfos);
				TextView txt = new TextView(context);
				txt.setText("در حال دریافت اطلاعات " + place.name);
				container.addView(txt);
				
				// place.version is sent as this place's key; the cards built later put the same
				// value under placeId.
				updater.requestSender.requestPlaceCategories(place.version,null,req,ExploreApp.this);
			}
			return container;
			}
		}
	/**
	 * Created on the reply's thread with the page container, the place record and its info. run()
	 * executes on the UI thread and replaces the container's contents. Both tab panels are created
	 * in the constructor so that onTabSelected always has them to toggle.
	 */
	class CategoryPanel implements Runnable, TabLayout.OnTabSelectedListener
	{

		public CategoryPanel(AppCompatActivity activity, LinearLayout container, VersionedRecord place, ItemSection placeInfo)
		{
			this.container = container;
			this.placeInfo = placeInfo;
			this.activity = activity;
			this.place = place;
			// The font is loaded once here and reused by every text view built in run() and
			// addCategoryCard.
			font = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
			categoriesPanel = new LinearLayout(activity);
			groupsPanel = new LinearLayout(activity);
		}
		
		
		
		LinearLayout emptyCategoryView;
		LinearLayout emptyGroupView;
		Typeface font;
		AppCompatActivity activity;
		private ItemSection placeInfo;
		LinearLayout categoriesPanel;
		LinearLayout groupsPanel;
		RecyclerView categoryRecycler;
		RecyclerView groupRecycler;
		private VersionedRecord place;
		
			
		@Override
		public void onTabUnselected(TabLayout.Tab tab)
		{
			
		}

		

		@Override
		public void onTabSelected(TabLayout.Tab tab) 
		{
			// Hides both panels, then shows the one for the selected position: 0 shows the
			// categories panel and 1 shows the groups panel. Any other position leaves both
			// hidden.
			if (tab == null) return;
			
			final int num = tab.getPosition();
			categoriesPanel.setVisibility(View.GONE);
			groupsPanel.setVisibility(View.GONE);

			if (num == 0)
			{
				categoriesPanel.setVisibility(View.VISIBLE);
			}
			else if (num == 1)
			{
				groupsPanel.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onTabReselected(TabLayout.Tab tab)
		{
			
		}
		
		
		LinearLayout container;
		
		/**
		 * Adds one card per section to the page container, holding the section name and a
		 * horizontal strip of group chips. The card's click opens ExploreAppCategory.
		 */
		private void addCategoryCard(Section c)
		{
			CardView card = new CardView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins((int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5));
			card.setLayoutParams(lp);
			card.setContentPadding((int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10));
			TextView txt = new TextView(activity);
			txt.setText(c.name);
			txt.setTypeface(font,Typeface.BOLD);
			LinearLayout linearLayout = new LinearLayout(activity);
			linearLayout.addView(txt);
			card.setRadius(dpToPx(10));
			if (Build.VERSION.SDK_INT >= 21) card.setElevation(dpToPx(5));
			container.addView(card);
			
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			card.addView(linearLayout);
			HorizontalScrollView scroll = new HorizontalScrollView(activity);
			LinearLayout containerLL = new LinearLayout(activity);
			containerLL.setOrientation(LinearLayout.HORIZONTAL);
			
			scroll.addView(containerLL);
			linearLayout.addView(scroll);

			// ExploreAppCategory reads placeId and catId and finishes if either is 0.
			Intent intent = new Intent(ExploreApp.this, ExploreAppCategory.class);
			intent.putExtra("placeId", place.version);
			intent.putExtra("catId", c.id);
			
			// The intent is kept as the card's tag for the click listener to use.
			card.setTag(intent);
			card.setOnClickListener(new ExploreAppStartActivity(this));
			
			for (NamedEntry nh:c.items)
			{
				addGroupItem(c,containerLL,nh);
				}
			}


		/**
		 * Adds one cyan chip for a group to the section's horizontal strip. The chip's intent
		 * carries the place, category and group ids under placeId, categoryId and groupId.
		 */
		private void addGroupItem(final Section c, final LinearLayout containerLL, NamedEntry nh)
		{
			TextView txt2 = new TextView(activity);
			txt2.setText(nh.firstName);
			txt2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf"));

			LinearLayout layout = new LinearLayout(activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins((int)dpToPx(5), 0, (int)dpToPx(5), 0);
			layout.setLayoutParams(layoutParams);
			layout.setPadding((int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5));
			layout.setBackgroundColor(Color.CYAN);
			layout.addView(txt2);
			containerLL.addView(layout);

			Intent intent = new Intent(ExploreApp.this, ExploreAppCategoryGroup.class);
			intent.putExtra("placeId", place.version);
			intent.putExtra("categoryId", c.id);
			intent.putExtra("groupId", nh.id);

			layout.setTag(intent);
			layout.setOnClickListener(new ExploreAppOpenIntent(this));
			}

		@Override
		public void run()
		{
			// Clears the container, which also removes the loading text. The order below is header
			// card with the place name, the two tabs, both panels, then the category cards.
			container.removeAllViews();
			CardView card = new CardView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			card.setLayoutParams(lp);
			lp.setMargins((int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5));
			card.setContentPadding((int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10));
			TextView txt = new TextView(activity);
			txt.setText(place.name);
			txt.setTypeface(font, Typeface.BOLD);
			card.setRadius(dpToPx(10));
			if (Build.VERSION.SDK_INT >= 21) card.setElevation(dpToPx(5));

			LinearLayout categoryLayout = new LinearLayout(activity);
			categoryLayout.setOrientation(LinearLayout.VERTICAL);
			categoryLayout.addView(txt);
			card.addView(categoryLayout);
			
			final TabLayout categoryTabs = new TabLayout(activity);
			
			TabLayout.Tab newAppsTab = categoryTabs.newTab();
			
			newAppsTab.setText("جدیدترین ها");
			
			categoryTabs.addTab(newAppsTab);
			
			TabLayout.Tab hotAppsTab = categoryTabs.newTab();
			
			hotAppsTab.setText("رو به رشد ها");
			
			categoryTabs.addTab(hotAppsTab);
			
			categoryLayout.addView(categoryTabs);
			
			// The listener is added after both tabs exist, and the starting visibility (categories
			// shown, groups hidden) is set by hand further down instead of through a selection
			// callback.
			categoryTabs.addOnTabSelectedListener(this);
			
			categoryLayout.addView(categoriesPanel);
			
			categoryRecycler = new RecyclerView(activity);
			emptyCategoryView = new LinearLayout(activity);
			TextView emptyCategoryTextview = new TextView(activity);
			emptyCategoryTextview.setText("هیچ برنامه جدیدی در این محدوده ایجاد نشده است.");
			emptyCategoryTextview.setTypeface(font);
			emptyCategoryTextview.setGravity(Gravity.CENTER);
			emptyCategoryView.addView(emptyCategoryTextview);
			emptyCategoryView.setVisibility(View.GONE);
			
			categoriesPanel.addView(categoryRecycler);
			categoriesPanel.addView(emptyCategoryView);
			
			categoryLayout.addView(groupsPanel);
			
			groupRecycler = new RecyclerView(activity);
			emptyGroupView = new LinearLayout(activity);
			TextView emptyGroupTextView = new TextView(activity);
			emptyGroupTextView.setText("هیچ برنامه در حال رشدی در این محدوده وجود ندارد.");
			emptyGroupTextView.setTypeface(font);
			emptyGroupTextView.setGravity(Gravity.CENTER);
			emptyGroupView.addView(emptyGroupTextView);
			// The groups panel starts hidden to match the first tab being selected.
			groupsPanel.setVisibility(View.GONE);
			groupsPanel.addView(groupRecycler);
			groupsPanel.addView(emptyGroupView);
			
			container.addView(card);
			
			Section[] cats = placeInfo.sections;
			// With no sections, a centered notice is shown and the loop below adds no cards.
			if (cats.length == 0)
			{
				TextView noCatsTextView = new TextView(activity);
				noCatsTextView.setText("هیچ برنامه ای در این محدوده ثبت نشده است.");
				noCatsTextView.setTypeface(font,Typeface.BOLD);
				noCatsTextView.setGravity(Gravity.CENTER);
				
				container.addView(noCatsTextView);
			}


			for (Section c:cats)
			{
				addCategoryCard(c);
				}

			new ExploreAppItemClick(this);
			
			// A null or empty first list shows the empty notice. Otherwise the apps go in a
			// horizontal list, with dpToPx(100) passed to the adapter.
			if (placeInfo.firstTracks == null || placeInfo.firstTracks.length == 0)
			{
				categoryRecycler.setVisibility(View.GONE);
				emptyCategoryView.setVisibility(View.VISIBLE);
			}
			else
			{
				AppAdapter appAdapter = new AppAdapter(activity, updater, placeInfo.firstTracks, (int)dpToPx(100));
				
				categoryRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
				categoryRecycler.addItemDecoration(new GridSpacingDecoration(4, (int)dpToPx(8), true));
				categoryRecycler.setAdapter(appAdapter);
				emptyCategoryView.setVisibility(View.GONE);
				categoryRecycler.setVisibility(View.VISIBLE);
			}
			
			// The second list uses a 4-column grid; null or empty shows its own notice instead.
			if (placeInfo.secondTracks == null || placeInfo.secondTracks.length ==0 )
			{
				groupRecycler.setVisibility(View.GONE);
				emptyGroupView.setVisibility(View.VISIBLE);
			}
			else
			{
				AppAdapter appAdapter2 = new AppAdapter(activity, updater, placeInfo.secondTracks);
				
				groupRecycler.setLayoutManager(new GridLayoutManager(activity,4));
				groupRecycler.addItemDecoration(new GridSpacingDecoration(4, (int)dpToPx(8), true));
				groupRecycler.setAdapter(appAdapter2);
				groupRecycler.setVisibility(View.VISIBLE);
				emptyGroupView.setVisibility(View.GONE);
			}
			
			
			}
		}
	LinearLayout contentLayout;
	
	/**
	 * Builds the view tree: a root layout holding a padded column with the tab strip, the pager,
	 * the empty-state panel and a scrolling groups container. It then binds and starts Updater,
	 * forces right-to-left layout and sets the title.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding((int)dpToPx(10),(int)dpToPx(10),(int)dpToPx(10),(int)dpToPx(10));
		rootLayout.addView(contentLayout);
		
		tabLayout = new TabLayout(this);

		// Tabs scroll instead of squeezing to fit.
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		contentLayout.addView(tabLayout);

		viewPager = new ViewPagerWidget(this);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The adapter is created before any places reply, so it is sized from whatever places
		// holds at this point.
		viewPager.setAdapter(new PlacePagerAdapter(this));

		tabLayout.setupWithViewPager(viewPager);
		
		contentLayout.addView(viewPager);
		headerPanel = new LinearLayout(this);
		headerPanel.setOrientation(LinearLayout.HORIZONTAL);
		headerPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Typeface iranSans = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
		

		emptyPanel = new LinearLayout(this);
		emptyPanel.setOrientation(LinearLayout.VERTICAL);
		TextView txt = new TextView(this);
		txt.setText("در این بخش شما می توانید برنامه های ثبت شده در محدوده های دلخواه خود را مشاهده کنید.\n\nهیچ محدوده ای تعریف نشده است.");
		txt.setTypeface(iranSans);
		emptyPanel.addView(txt);
		Button button = new Button(this);
		button.setText("افزودن محدوده");
		button.setTypeface(iranSans);
		button.setOnClickListener(new AddPlaceClickListener(this));
		emptyPanel.addView(button);
		contentLayout.addView(emptyPanel);
		groupsContainer = new LinearLayout(this);
		groupsContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		groupsContainer.setOrientation(LinearLayout.VERTICAL);
		
		NestedScrollView bigScroll = new NestedScrollView(this);
		bigScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		bigScroll.addView(groupsContainer);
		contentLayout.addView(bigScroll);
		
		serviceConnection = new ExploreAppServiceConnection(this);
		Intent intent = new Intent(this, Updater.class);

		// updater stays null until the service connection supplies it, so callers before then must
		// not rely on it.
		updater = null;
		
		// Binding with BIND_AUTO_CREATE and also calling startService keeps the service running
		// after unbindService in onDestroy.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		startService(intent);		
		
		// Right-to-left layout direction is only available from API 17, so older versions keep the
		// default direction.
		if (Build.VERSION.SDK_INT >= 17)
		{
			Window w = getWindow();
			View dv = w.getDecorView();
			dv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
		
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		
		setTitle("کاوش برنامه ها");
		
		setContentView(rootLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The item id reuses RESULT_CODE_PLACE, which is how onOptionsItemSelected recognises it.
		MenuItem addPlace = menu.add(Menu.NONE, RESULT_CODE_PLACE, 10, "محدوده ها");

		addPlace.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// The listener is removed only if the service was ever connected and updater was set.
		if(updater != null) {
			updater.removeStatusListener ( this );
			}
		if(serviceConnection != null) {
			unbindService(serviceConnection);
			}
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case RESULT_CODE_PLACE:
				Intent intent = new Intent(this, PlaceManage.class);
				startActivityForResult(intent, RESULT_CODE_PLACE);
				break;
			case android.R.id.home:
				finish();
				break;
		}
		// super is still called for every item, including the two handled above.
		return super.onOptionsItemSelected(item);
	}
}
