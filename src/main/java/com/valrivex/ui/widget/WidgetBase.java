/*
 * Holds the shared state and lifecycle contract of page widgets: each subclass builds its view,
 * its editor tab and its stored Binding, and the static create factory picks the subclass from
 * which record in content.header is set. The factory sets page, pageInfo and content only after
 * the constructor returns, so subclass constructors cannot read them. dpToPx converts dp sizes to
 * pixels for the layouts that subclasses build.
 */
package com.valrivex.ui.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.action.ActionLauncher;
import app.chunk.Binding;
import app.chunk.FlagHeader;
import app.chunk.HeaderBlock;
import app.chunk.IntValue;
import app.chunk.Track;

import com.valrivex.Service.Updater;
import com.valrivex.ui.page.WidgetEditor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WidgetBase {
	public AppCompatActivity activity;//آدرس فعالیت لازم برای فراخوانی برخی از توابع اندرویدی
	public Updater updater;
	public String type;
	public long appId;
	public Binding content;
	public int position;
	public boolean ready;
	public boolean visible;
	public Track pageInfo;
	public HeaderBlock page;
	public FlagHeader settings;
	public ActionLauncher action;
	public IntValue extra;
	LinearLayout container;
	public WidgetEditor editor;
	public WidgetListener listener;
	public int level;
	public static boolean active;
	public abstract View createView(); //ساختار نمایی ابزارک را می سازد
	public abstract View createEditView();
	public abstract void showEditor();
	public abstract void onEditorResult(WidgetEditor editor,int requestType, int resultCode,Intent data);
	public abstract JSONObject toJson() throws JSONException;
	public abstract void restore(JSONObject config) throws JSONException; //باز یابی تنظیمات ابزارک
	public abstract void refresh();
	public abstract void bindContent(Binding content);
	public abstract boolean hasOptions();
	public abstract Binding buildContent();
	public interface WidgetListener {
		void onItemAdded(WidgetBase item);
		void onItemRemoved(WidgetBase item);
	}
	/**
	 * Every widget starts not ready and visible, with an empty container layout created on the
	 * activity.
	 */
	public WidgetBase(AppCompatActivity activity,Updater updater,long appId,WidgetListener listener) {
		this.activity = activity;
		this.updater = updater;
		this.appId = appId;
		this.listener = listener;
		container = new LinearLayout(activity);
		ready = false;
		visible = true;
	}
	public static WidgetBase create(AppCompatActivity activity,Updater updater,long appId,Track pageInfo,HeaderBlock page,Binding content, WidgetListener listener) {
		// Returns null when there is no content or header, and also when none of the five records
		// checked below is set.
		if(content == null || content.header == null)
			return null;
		WidgetBase widget = null;
		// The records are checked in a fixed order and the first non-null one wins, so a header
		// with both idRecord and nestedRecord gives a PhotoWidget.
		if(content.header.listRecord != null) //Paragraph
			widget = new ParagraphWidget(activity,updater,appId,listener);
		else if(content.header.idRecord != null) //Image
			widget = new PhotoWidget(activity,updater,appId,listener);
		else if(content.header.nestedRecord != null) //Product
			widget = new HorizontalProductWidget(activity,updater,appId,listener);
		else if(content.header.intArrayRecord != null) { //Table
			widget = new TableEntryWidget(activity,updater,appId,listener);
			// Both table records map to TableEntryWidget, and type is assigned here, after
			// construction.
			widget.type = "TableEntry";
		}
		else if(content.header.flaggedRecord != null) {
			widget = new TableEntryWidget(activity,updater,appId,listener);
			widget.type = "TableEntry";
		}
		if(widget == null)
			return null;
		// Set after construction, so these fields are still null inside any subclass constructor.
		widget.page = page;
		widget.pageInfo = pageInfo;
		widget.content = content;
		return widget;
	}
	/**
	 * Scales dp by the display density; at density 1.5, dpToPx(5) returns 7.5, which the callers'
	 * int casts cut to 7.
	 */
	public float dpToPx(int dp) {
		Resources r = activity.getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,r.getDisplayMetrics());
	}
}
