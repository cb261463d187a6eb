/*
 * Shows a package-details screen of four cards stacked in a vertical column, each with a bold
 * title and plain description text, all built once in onCreate. initContent and loadData are
 * empty, so nothing is fetched and the content stays the same after creation. The layout direction
 * is set to right-to-left on API 17 and later, the first level where View.setLayoutDirection
 * exists.
 */
package com.valrivex.ui.configure;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrivex.ui.page.BaseServiceActivity;

public class ConfigurePackage extends BaseServiceActivity
{
	@Override
	public void initContent()
	{
	}

	@Override
	public void loadData()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("جزئیات پکیج");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
		// getSupportActionBar() may return null, so both calls are made only when it is present.
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		containerLayout = new LinearLayout(this);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Every text view shares one typeface loaded from the assets folder.
		// Typeface.createFromAsset throws if the font file is not found, and onCreate would then
		// stop here.
		Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
		
		// Each card follows the same pattern: full width, height fitted to its content, and 5 dp
		// of padding, margin and corner radius, with the dpToPixels results cut to int.
		CardView card1 = new CardView(this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		card1.setLayoutParams(params1);
		card1.setContentPadding((int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5));
		// The margins are set on params1 after it was passed to setLayoutParams. This still takes
		// effect because the card keeps that same params object and reads it at layout time.
		params1.setMargins((int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5));
		card1.setRadius((int)dpToPixels(5));
		
		TextView cardTitle_1 = new TextView(this);
		cardTitle_1.setText("محصولات");
		cardTitle_1.setTypeface(regular, Typeface.BOLD);
		// The card gets a single vertical LinearLayout as its child, so the title and the text
		// below it stack inside one card.
		LinearLayout card1_layout = new LinearLayout(this);
		card1_layout.setOrientation(LinearLayout.VERTICAL);
		card1.addView(card1_layout);
		containerLayout.addView(card1);
		card1_layout.addView(cardTitle_1);
		
		// The price labels sit in a horizontal row inside a HorizontalScrollView, so the five
		// labels scroll sideways instead of wrapping or being cut off.
		HorizontalScrollView costProductScrollview = new HorizontalScrollView(this);
		LinearLayout costButtons = new LinearLayout(this);
		costButtons.setOrientation(LinearLayout.HORIZONTAL);
		costProductScrollview.addView(costButtons);
		
		// cost_1 is reassigned for each label. Every label is a separate TextView, and only the
		// variable is reused.
		TextView cost_1 = new TextView(this);
		cost_1.setText("تا 10 محصول رایگان");
		cost_1.setTypeface(regular);
		costButtons.addView(cost_1);
		cost_1 = new TextView(this);
		cost_1.setText("تا 100 محصول 10 هزار تومان");
		cost_1.setTypeface(regular);
		costButtons.addView(cost_1);
		cost_1 = new TextView(this);
		cost_1.setText("تا 500 محصول 40 هزار تومان");
		cost_1.setTypeface(regular);
		costButtons.addView(cost_1);
		cost_1 = new TextView(this);
		cost_1.setText("تا 1000 محصول 70 هزار تومان");
		cost_1.setTypeface(regular);
		costButtons.addView(cost_1);
		cost_1 = new TextView(this);
		cost_1.setText("تعداد محصول نامحدود 100 هزار تومان");
		cost_1.setTypeface(regular);
		costButtons.addView(cost_1);
		
		// The scrolling row goes below the title, and one more plain label follows under it.
		card1_layout.addView(costProductScrollview);
		cost_1 = new TextView(this);
		cost_1.setText("تمامی هزینه فقط برای یک بار می باشند.");
		cost_1.setTypeface(regular);
		card1_layout.addView(cost_1);
		
		CardView card2 = new CardView(this);
		// Each card gets a new params object, because sharing one instance would tie the cards'
		// layout settings together.
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		card2.setLayoutParams(params1);
		card2.setContentPadding((int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5));
		params1.setMargins((int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5));
		card2.setRadius((int)dpToPixels(5));
		
		LinearLayout card2_layout = new LinearLayout(this);
		card2_layout.setOrientation(LinearLayout.VERTICAL);
		card2.addView(card2_layout);
		containerLayout.addView(card2);
		TextView cardTitle_2 = new TextView(this);
		cardTitle_2.setText("تبلیغات");
		cardTitle_2.setTypeface(regular, Typeface.BOLD);
		card2_layout.addView(cardTitle_2);
		cost_1 = new TextView(this);
		cost_1.setText("در صورت فعال بودن مدیریت سفارشات و داشتن حداقل 5 سفارش روزانه غیرفعال می شود.");
		cost_1.setTypeface(regular);
		card2_layout.addView(cost_1);
		
		// The third and fourth cards each hold only one title and one description.
		CardView card3 = new CardView(this);
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		card3.setLayoutParams(params1);
		card3.setContentPadding((int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5));
		params1.setMargins((int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5));
		card3.setRadius((int)dpToPixels(5));
		
		LinearLayout card3_layout = new LinearLayout(this);
		card3_layout.setOrientation(LinearLayout.VERTICAL);
		card3.addView(card3_layout);
		containerLayout.addView(card3);
		
		TextView cardTitle_3 = new TextView(this);
		cardTitle_3.setText("مدیریت سفارشات");
		cardTitle_3.setTypeface(regular, Typeface.BOLD);
		card3_layout.addView(cardTitle_3);
		
		TextView cardDescription_3 = new TextView(this);
		cardDescription_3.setText("ده درصد هزینه سفارش. حداکثر تا 1000 تومان");
		cardDescription_3.setTypeface(regular);
		card3_layout.addView(cardDescription_3);
		
		CardView card4 = new CardView(this);
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		card4.setLayoutParams(params1);
		card4.setContentPadding((int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5));
		params1.setMargins((int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5), (int)dpToPixels(5));
		card4.setRadius((int)dpToPixels(5));
		
		LinearLayout card4_layout = new LinearLayout(this);
		card4_layout.setOrientation(LinearLayout.VERTICAL);
		card4.addView(card4_layout);
		TextView cardTitle_4 = new TextView(this);
		cardTitle_4.setText("کاربران دلخواه");
		cardTitle_4.setTypeface(regular, Typeface.BOLD);
		card4_layout.addView(cardTitle_4);
		// Card four is attached after its title is added, but the cards still appear in the order
		// they were created, because each is appended to the column exactly once.
		containerLayout.addView(card4);
		
		TextView cardDescription_4 = new TextView(this);
		cardDescription_4.setText("هر کاربر ماهانه 1000 تومان");
		cardDescription_4.setTypeface(regular);
		card4_layout.addView(cardDescription_4);
		
		// The column itself, with no scroll container around it, is set as the content view.
		setContentView(containerLayout);
	}

}
