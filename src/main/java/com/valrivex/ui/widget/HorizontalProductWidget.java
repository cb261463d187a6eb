/*
 * Implements a widget that shows a horizontal strip of products and edits which products it lists
 * and in what order. createView builds a header row, an empty-state label and a horizontal
 * RecyclerView, then calls bindContent. bindContent fills the header from
 * content.header.nestedRecord and asks updater.messageSender for the products, which reach onReply
 * and become a ProductItemAdapter. showEditor adds a tab with a title field and two radio groups,
 * and calls bindContent to check the stored choice. buildContent writes the choice back as one
 * meta marker and one trailer marker, and it needs showEditor to have run first, since the editor
 * controls stay null until then.
 */
package com.valrivex.ui.widget;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chunk.Binding;
import app.chunk.Block;
import app.chunk.Bundle2;
import app.chunk.ChunkSet;
import app.chunk.MagicBlock;
import app.chunk.RecordContainer;
import app.chunk.RpcClient;
import app.chunk.SlotTable;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.PlaceholderAdapter;
import com.valrivex.ui.page.ProductItemAdapter;
import com.valrivex.ui.page.WidgetEditor;

import org.json.JSONObject;

public class HorizontalProductWidget extends WidgetBase implements RpcClient.ProductLoadCallback2, PlaceholderAdapter.Listener, RpcClient.WidgetActionCallback {
	private PlaceholderAdapter productProvider;
	//EditForm
	TextView emptyMessage;
	LinearLayout rootLayout;
	/**
	 * This and the radio and button fields below are created only in showEditor and stay null
	 * until it runs; bindContent and buildContent read them.
	 */
	EditText titleInput;
	RadioButton allProductsRadio;
	/**
	 * Visible only while customTypeRadio is checked; TypeCheckListener and bindContent switch it.
	 */
	Button typeSelectButton;
	/**
	 * Visible only while customProductsRadio is checked; DetailCheckListener and bindContent
	 * switch it.
	 */
	Button customSelectButton;
	RadioButton customProductsRadio;
	RadioButton customTypeRadio;
	RadioButton newestRadio;
	RadioButton bestSellerRadio;
	RadioButton oldestRadio;
	
	//View
	RelativeLayout productContainer;
	/**
	 * Gets a new ProductItemAdapter on each non-empty reply; onReply has a parameter with the same
	 * name, so it reaches this field through HorizontalProductWidget.this.
	 */
	RecyclerView productList;
	
	/**
	 * WidgetBase.create builds this class when content.header has a nestedRecord but no listRecord
	 * or idRecord.
	 */
	public HorizontalProductWidget(AppCompatActivity activity, Updater updater,long appId,WidgetListener listener) {
		super(activity,updater,appId,listener);
		type = "HorizontalProductList";
	}
	@Override
	public View createView() {
		// Child order is header container, empty label, then the product list, so the label shows
		// above the list when there are no products.
		rootLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(params);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		productList = new RecyclerView(activity);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		productList.setLayoutParams(listParams);
		// Horizontal and not reversed, so items run from the layout's start edge.
		productList.setLayoutManager(new LinearLayoutManager(activity,LinearLayout.HORIZONTAL,false));
		productList.setHasFixedSize(true);
		// Turned off so the list does not take part in nested scrolling with an enclosing
		// scrolling parent.
		productList.setNestedScrollingEnabled(false);
		productContainer = new RelativeLayout(activity);
		RelativeLayout.LayoutParams productContainerParams = new RelativeLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 5dp margin on each side; at density 2.0 that is 10 px.
		productContainerParams.setMargins((int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5));
		productContainer.setLayoutParams(productContainerParams);
		rootLayout.addView(productContainer);
		emptyMessage = new TextView(activity);
		emptyMessage.setText("هیچ محصولی یافت نشد");
		// Stays hidden until onReply gets a reply with zero slots.
		emptyMessage.setVisibility(View.GONE);
		rootLayout.addView(emptyMessage);
		rootLayout.addView(productList);
		// productContainer must already exist here, because bindContent adds the caption and sends
		// the product request only when it is non-null.
		bindContent(content);
		refresh();
		return rootLayout;
	}
	
	@Override
	public View createEditView() {
		return null;
	}
	
	@Override
	public void showEditor() {
		// Adds one tab to the editor's TabLayout; the layout built below is added to
		// editor.tabContent at the end of the method.
		TabLayout.Tab tab = editor.tabs . newTab();
		tab.setText("محصول");
		editor.tabs.addTab(tab);
		LinearLayout tabMainLayout = new LinearLayout(editor);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		tabMainLayout.setLayoutParams(linearLayoutParams);
		tabMainLayout.setOrientation(LinearLayout.VERTICAL);
		// This single params object is shared by all three cards, so changing it changes the
		// margins of every card.
		linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.setMargins((int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5));
		/*İsim*/
		CardView titleCard = new CardView(editor);
		titleCard.setLayoutParams(linearLayoutParams);
		titleCard.setRadius(dpToPx(5));
		titleCard.setContentPadding((int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5));
		// extraCardLayout is reused as the inner vertical column of each card in turn.
		LinearLayout extraCardLayout = new LinearLayout(editor);
		extraCardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		extraCardLayout.setOrientation(LinearLayout.VERTICAL);
		titleCard.addView(extraCardLayout);
		tabMainLayout.addView(titleCard);
		TextView titleText = new TextView(editor);
		titleText.setText("عنوان");
		titleText.setTypeface(editor.font);
		extraCardLayout.addView(titleText);
		titleInput = new EditText(editor);
		extraCardLayout.addView(titleInput);
		/*لیست محصولات*/
		CardView productListCard = new CardView(editor);
		productListCard.setLayoutParams(linearLayoutParams);
		productListCard.setRadius(dpToPx(5));
		productListCard.setContentPadding((int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5));
		extraCardLayout = new LinearLayout(editor);
		extraCardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		extraCardLayout.setOrientation(LinearLayout.VERTICAL);
		productListCard.addView(extraCardLayout);
		tabMainLayout.addView(productListCard);
		TextView productListText = new TextView(editor);
		productListText.setText("لیست محصولات");
		productListText.setTypeface(editor.font,Typeface.BOLD);
		extraCardLayout.addView(productListText);
		RadioGroup productGroup = new RadioGroup(editor);
		productGroup.setOrientation(LinearLayout.VERTICAL);
		allProductsRadio = new RadioButton(editor);
		allProductsRadio.setText("همه محصولات");
		allProductsRadio.setTypeface(editor.font);
		productGroup.addView(allProductsRadio);
		customTypeRadio = new RadioButton(editor);
		customTypeRadio.setText("نوع محصولات دلخواه");
		// The user cannot pick this radio; only bindContent can check it, when the stored meta has
		// a valueBlock.
		customTypeRadio.setEnabled(false);
		customTypeRadio.setTypeface(editor.font);
		// Checking this radio shows typeSelectButton, and losing the check to another radio in the
		// group hides it again.
		customTypeRadio.setOnCheckedChangeListener(new TypeCheckListener(HorizontalProductWidget.this));
		productGroup.addView(customTypeRadio);
		typeSelectButton = new Button(editor);
		typeSelectButton.setText("انتخاب");
		// A plain Button inside the RadioGroup; the group manages check state only for RadioButton
		// children, so this button does not affect which radio is checked.
		productGroup.addView(typeSelectButton);
		customProductsRadio = new RadioButton(editor);
		customProductsRadio.setText("محصولات دلخواه");
		// Disabled like customTypeRadio; bindContent checks it when the stored meta has an
		// indexBlock.
		customProductsRadio.setEnabled(false);
		customProductsRadio.setTypeface(editor.font);
		customProductsRadio.setOnCheckedChangeListener(new DetailCheckListener(HorizontalProductWidget.this));
		customSelectButton = new Button(editor);
		customSelectButton.setText("انتخاب");
		productGroup.addView(customProductsRadio);
		productGroup.addView(customSelectButton);
		extraCardLayout.addView(productGroup);
		/*ترتیب نمایش*/
		CardView orderCard = new CardView(editor);
		orderCard.setLayoutParams(linearLayoutParams);
		orderCard.setRadius(dpToPx(5));
		orderCard.setContentPadding((int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5),(int)dpToPx(5));
		extraCardLayout = new LinearLayout(editor);
		extraCardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		extraCardLayout.setOrientation(LinearLayout.VERTICAL);
		orderCard.addView(extraCardLayout);
		tabMainLayout.addView(orderCard);
		TextView orderText = new TextView(editor);
		orderText.setText("ترتیب نمایش");
		orderText.setTypeface(editor.font,Typeface.BOLD);
		extraCardLayout.addView(orderText);
		// A second, separate group, so one source choice and one order choice can be checked at
		// the same time.
		RadioGroup orderGroup = new RadioGroup(editor);
		orderGroup.setOrientation(LinearLayout.VERTICAL);
		newestRadio = new RadioButton(editor);
		newestRadio.setText("جدیدترین");
		newestRadio.setTypeface(editor.font);
		orderGroup.addView(newestRadio);
		oldestRadio = new RadioButton(editor);
		// buildContent and bindContent map this radio to trailer.endMarker.
		oldestRadio.setText("پربازدیدترین");
		oldestRadio.setTypeface(editor.font);
		orderGroup.addView(oldestRadio);
		bestSellerRadio = new RadioButton(editor);
		bestSellerRadio.setText("پرفروش ترین");
		bestSellerRadio.setTypeface(editor.font);
		orderGroup.addView(bestSellerRadio);
		extraCardLayout.addView(orderGroup);
		// Runs after the controls exist, so the editor branch of bindContent can fill in the title
		// and the radios.
		bindContent(content);
		editor.tabContent.addView(tabMainLayout);
	}
	@Override
	public JSONObject toJson() {
		return null;
	}
	@Override
	public void refresh() {

	}
	
	@Override
	public void bindContent(Binding content) {
		// Stores the binding even when it is null; each part below runs only when the views or
		// controls it touches exist.
		this.content = content;
		if(productContainer != null) {
			// The caption is added even when there is no name to show, and it then stays empty.
			TextView caption = new TextView(activity);
			if(content != null && content.header != null && content.header.nestedRecord != null
					&& content.header.nestedRecord.name != null)
				caption.setText(content.header.nestedRecord.name);
			productContainer.addView(caption);
			// The link to the full product page appears only when nestedRecord.enabled is true.
			if(content != null && content.header != null && content.header.nestedRecord != null &&
					content.header.nestedRecord.enabled) {
				TextView moreLink = new TextView(activity);
				moreLink.setText("بیشتر");
				RelativeLayout.LayoutParams params = new RelativeLayout
						.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// ALIGN_PARENT_END exists only from API 17 (JELLY_BEAN_MR1), so older devices
				// align the link to the parent's left instead.
				params.addRule((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)?RelativeLayout.ALIGN_PARENT_END:RelativeLayout.ALIGN_PARENT_LEFT);
				moreLink.setLayoutParams(params);
				moreLink.setLinksClickable(true);
				moreLink.setAutoLinkMask(Linkify.WEB_URLS);
				moreLink.setOnClickListener(new OpenPageClickListener(HorizontalProductWidget.this));
				productContainer.addView(moreLink);
			}
			if(content != null) {
				// Needs page to be set, as WidgetBase.create does, and passes this widget as the
				// callback for the reply.
				updater.messageSender.requestWidgetProducts(appId,page.id,content.id,0,0,null,null,HorizontalProductWidget.this);
			}
		}
		if(titleInput != null && this.content != null && this.content.header != null &&
				this.content.header.nestedRecord != null && this.content.header.nestedRecord.name != null) {
			titleInput.setText(this.content.header.nestedRecord.name);
		}
		// Both select buttons are hidden first, and the meta checks below show at most one of them
		// again.
		if(editor != null && content != null && content.header != null && content.header.nestedRecord != null) {
			customSelectButton.setVisibility(View.GONE);
			typeSelectButton.setVisibility(View.GONE);
			// The markers are checked in the order padMarker, endMarker, startMarker; buildContent
			// sets only one, so this order matters only for a trailer that carries several
			// markers, for example padMarker and startMarker both set gives best seller.
			if(content.header.nestedRecord.trailer != null) {
				if(content.header.nestedRecord.trailer.padMarker != null) {
					bestSellerRadio.setChecked(true);
				}
				else if(content.header.nestedRecord.trailer.endMarker != null) {
					oldestRadio.setChecked(true);
				}
				else if(content.header.nestedRecord.trailer.startMarker != null) {
					newestRadio.setChecked(true);
				}
			}
			// The meta mapping is emptyMarker to all products, valueBlock to custom type, and
			// indexBlock to custom products, and the last two also show their select button.
			if(content.header.nestedRecord.meta != null) {
				if(content.header.nestedRecord.meta.emptyMarker != null) {
					allProductsRadio.setChecked(true);
				}
				else if(content.header.nestedRecord.meta.valueBlock != null) {
					customTypeRadio.setChecked(true);
					typeSelectButton.setVisibility(View.VISIBLE);
				}
				else if(content.header.nestedRecord.meta.indexBlock != null) {
					customProductsRadio.setChecked(true);
					customSelectButton.setVisibility(View.VISIBLE);
				}
			}
		}	
	}
	@Override
	public Binding buildContent() {
		// Missing levels are created, but existing objects are kept, so fields outside name, meta
		// and trailer keep their values.
		if(content == null)
			content = new Binding();
		if(content.header == null)
			content.header = new RecordContainer();
		if(content.header.nestedRecord == null)
			content.header.nestedRecord = new RecordContainer.NestedRecord();
		// titleInput and the radios must exist, so this throws a NullPointerException if
		// showEditor has not run.
		content.header.nestedRecord.name = titleInput.getText().toString();
		// A new Block each time, so only the marker picked below is present.
		content.header.nestedRecord.meta = new Block();
		if(allProductsRadio.isChecked()) {
			content.header.nestedRecord.meta.emptyMarker = new Block.EmptyMarker();
		}
		else if(customTypeRadio.isChecked()) {
			content.header.nestedRecord.meta.valueBlock = new Block.ValueBlock();
		}
		else if(customProductsRadio.isChecked()) {
			content.header.nestedRecord.meta.indexBlock = new Block.IndexBlock();
		}
		else {
			// Returns null when no source radio is checked; by then name has been written and meta
			// has been replaced by an empty Block.
			Toast.makeText(editor,"یک نوع لیست را انتخاب کنید.",Toast.LENGTH_SHORT).show();
			return null;
		}
		// Also replaced each time; when no order radio is checked, the method returns null with
		// trailer left empty.
		content.header.nestedRecord.trailer = new ChunkSet();
		if(newestRadio.isChecked()) {
			content.header.nestedRecord.trailer.startMarker = new ChunkSet.StartMarker();
		}
		else if(bestSellerRadio.isChecked()) {
			content.header.nestedRecord.trailer.padMarker = new ChunkSet.PadMarker();
		}
		else if(oldestRadio.isChecked()) {
			content.header.nestedRecord.trailer.endMarker = new ChunkSet.EndMarker();
		}
		else {
			Toast.makeText(editor,"یک ترتیب نمایش را انتخاب کنید.",Toast.LENGTH_SHORT).show();
			return null;
		}
		// content.trailer is created only when missing; an existing one is kept.
		if(content.trailer == null)
			content.trailer = new Bundle2();
		return content;
	}
	
	@Override
	public boolean hasOptions() {
		return false;
	}

	@Override
	public void onReply(Request request, final SlotTable productList) {
		// An empty reply shows the empty label and leaves any adapter already set.
		if(productList.slots.length == 0) {
			if(emptyMessage == null)
				return;
			emptyMessage.setVisibility(View.VISIBLE);
		}
		else {
			// Returns before touching the list when createView has not run yet.
			if(emptyMessage == null)
				return;
			emptyMessage.setVisibility(View.GONE);
			// The adapter change is posted to the activity's UI thread; the slots array comes from
			// the final parameter.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HorizontalProductWidget.this.productList.setAdapter(new ProductItemAdapter(activity, appId, productList.slots));
				}
			});
		}
	}
	@Override
	public void onResult(Request request, MagicBlock result) {
		if(result.body != null) {
			productProvider.setListener(HorizontalProductWidget.this);
			throw null; // raises a NullPointerException
		}
	}

	@Override
	public void onError(Request request, Request.RequestError code, Object extra) {
		
	}

	@Override
	public void onLoadError(Request request, Request.RequestError code, Object extra) {
		// Shows the load-error toast on the UI thread with ShowLoadErrorToast.
		activity.runOnUiThread(new ShowLoadErrorToast(HorizontalProductWidget.this));
	}

	@Override
	public void onEditorResult(WidgetEditor editor, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void restore(JSONObject config) {
	}
}
