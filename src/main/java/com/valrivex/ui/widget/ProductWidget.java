/*
 * Shows one product as a card: a header row with its title and a small thumbnail, then one row per
 * sub-item with an image, a name and a price taken from minValue. createView sends the product
 * request when productId is set and builds the empty layout; onProductLoaded stores the returned
 * record and posts ProductUiUpdater to the UI thread, which fills the title, thumbnail and
 * sub-item rows. Thumbnails are PhotoWidget instances used only as image loaders. Taps open the
 * ProductDetail page while the widget is not active, and only productId is saved to and restored
 * from JSON.
 */
package com.valrivex.ui.widget;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chunk.Binding;
import app.chunk.RecordHeader;
import app.chunk.RpcClient;
import app.chunk.ScaledRecord;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.R;
import com.valrivex.ui.page.WidgetEditor;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductWidget extends WidgetBase implements RpcClient.ProductLoadCallback {

    /**
     * Zero means no product is chosen: hasOptions is then true, no request is sent, and the title
     * shows a placeholder.
     */
    public int productId;
    /**
     * Set by onProductLoaded and read by ProductUiUpdater.
     */
    RecordHeader product;
    TextView titleView;
    LinearLayout subItemsLayout;
    PhotoWidget thumbnail;
    LinearLayout contentLayout;
    CardView cardView;
    private LinearLayout priceRow;
    private LinearLayout.LayoutParams cardParams;

    public ProductWidget(android.support.v7.app.AppCompatActivity activity, Updater updater, long appId, WidgetListener listener) {
        super(activity, updater, appId, listener);
        // The card and its params are made once here; createView later changes the margins on this
        // same params object, which the card already holds.
        cardView = new CardView(this.activity);
        cardParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        cardView.setLayoutParams(cardParams);
        cardView.setRadius(dpToPx(4));
        cardView.setCardElevation(dpToPx(3));
    }

    @Override
    public void restore(JSONObject json) throws JSONException {
        // getInt throws JSONException when the key is missing or not a number, so a saved widget
        // must carry productId.
        productId = json.getInt("productId");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "ProductPriceWithSub");
        json.put("productId", productId);
        return json;
    }

    @Override
    public boolean hasOptions() {
        return productId == 0;
    }

    @Override
    public View createView() {
        // The request goes out before the views below exist, and ProductUiUpdater writes into
        // titleView, thumbnail and subItemsLayout, so these must be built before the loaded reply
        // is handled.
        if (productId != 0) {
            refresh();
        }
        contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(contentLayout);
        cardParams.topMargin = (int) dpToPx(10);
        cardParams.bottomMargin = (int) dpToPx(5);
        cardParams.leftMargin = cardParams.rightMargin = (int) dpToPx(15);
        priceRow = new LinearLayout(activity);
        LinearLayout.LayoutParams priceRowParams = new LinearLayout.LayoutParams(MATCH_PARENT, (int) dpToPx(40));
        priceRowParams.leftMargin = priceRowParams.rightMargin = (int) dpToPx(15);
        priceRowParams.gravity = Gravity.CENTER_HORIZONTAL;
        priceRow.setOrientation(LinearLayout.HORIZONTAL);
        priceRow.setLayoutParams(priceRowParams);
        titleView = new TextView(activity);
        // Zero width with weight 1 gives the title all the row width left after the 125 dp
        // thumbnail.
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        titleViewParams.weight = 1;
        titleViewParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleViewParams);
        // Shows a fixed placeholder when no product is set, and a question mark until the product
        // loads.
        titleView.setText(productId == 0 ? "محصول نامشخص" : "?");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setTextAppearance(R.style.TextAppearance_AppCompat_Body2);
        }
        titleView.setGravity(Gravity.RIGHT);
        titleView.setTextColor(0xff999999);
        // This thumbnail has no bound content and no imageBytes yet, so its createView requests
        // nothing; ProductUiUpdater supplies the digest and calls requestImage later.
        thumbnail = new PhotoWidget(this.activity, this.updater, this.appId, this.listener);
        LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(
            (int) dpToPx(125), (int) dpToPx(30));
        thumbnailLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        thumbnail.layoutParams = thumbnailLayoutParams;
        thumbnail.imageView.setLayoutParams(thumbnail.layoutParams);
        int sdkVersion = Build.VERSION.SDK_INT;
        priceRow.addView(titleView);
        priceRow.addView(thumbnail.createView());
        if (!active) {
            priceRow.setClickable(true);
            priceRow.setOnClickListener(new ProductDetailClickListener(this));
        }
        contentLayout.addView(priceRow);
        // A 1 dp grey divider and a 10 dp blank spacer separate the header row from the sub-item
        // rows.
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int) dpToPx(1)));
        view.setBackgroundColor(0xffe6e6e6);
        contentLayout.addView(view);
        view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, (int) dpToPx(10)));
        contentLayout.addView(view);
        subItemsLayout = new LinearLayout(activity);
        subItemsLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        subItemsLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(subItemsLayout);
        return cardView;
    }

    /**
     * Builds one 50 dp row for a sub-item; it reads entries[0] for both the thumbnail bytes and
     * the name, so each sub-item needs at least one entry.
     */
    LinearLayout buildSubItem(ScaledRecord product) {
        LinearLayout subItem = new LinearLayout(activity);
        LinearLayout.LayoutParams subItemParams = new LinearLayout.LayoutParams(MATCH_PARENT, (int) dpToPx(50));
        subItemParams.gravity = Gravity.CENTER_VERTICAL;
        subItem.setOrientation(LinearLayout.HORIZONTAL);
        subItem.setPadding((int) dpToPx(15), 0, (int) dpToPx(15), 0);
        subItem.setLayoutParams(subItemParams);
        PhotoWidget thumbnail = new PhotoWidget(activity, updater, appId, listener);
        thumbnail.layoutParams = new LinearLayout.LayoutParams((int) dpToPx(25), (int) dpToPx(25));
        thumbnail.imageView.setLayoutParams(thumbnail.layoutParams);
        // Without a payload the thumbnail keeps null bytes and requests no image.
        if (product.entries[0].hasPayload()) {
            thumbnail.imageBytes = product.entries[0].payload;
        }
        subItem.addView(thumbnail.createView());
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams((int) dpToPx(10), 0));
        subItem.addView(view);
        LinearLayout subTexts = new LinearLayout(activity);
        LinearLayout.LayoutParams subTextsParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        subTexts.setLayoutParams(subTextsParams);
        // The weight is set after the params are attached but still applies, because the view
        // keeps this same params object and reads it at layout time.
        subTextsParams.weight = 1;
        subTexts.setOrientation(LinearLayout.VERTICAL);
        subItem.addView(subTexts);
        TextView subTitle = new TextView(activity);
        subTitle.setText(product.entries[0].name);
        subTitle.setTextColor(0xff37474f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            subTitle.setTextAppearance(R.style.TextAppearance_AppCompat_SearchResult_Title);
        }
        subTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        subTexts.addView(subTitle);
        TextView subDescription = new TextView(activity);
        subDescription.setText("?");
        subDescription.setTextColor(0xff999999);
        LinearLayout subPrices = new LinearLayout(activity);
        subPrices.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams subPricesParams = new LinearLayout.LayoutParams(
            WRAP_CONTENT, WRAP_CONTENT);
        subPrices.setLayoutParams(subPricesParams);
        subPricesParams.gravity = Gravity.END;
        subItem.addView(subPrices);
        TextView price = new TextView(activity);
        price.setTextColor(0xff37474f);
        // Formats minValue with the default locale's digit grouping before the fixed suffix; in an
        // English locale, 125000 becomes 125,000.
        price.setText(NumberFormat.getNumberInstance().format(product.minValue) + " تومان");
        subPrices.addView(price);
        if (!active) {
            subItem.setClickable(true);
            subItem.setOnClickListener(new ProductSubClickListener(this, product));
        }
        return subItem;
    }

    @Override
    public Binding buildContent() {
        // Returns no Binding; only toJson saves this widget's state.
        return null;
    }

    @Override
    public View createEditView() {
        // Builds a card with a label and a product name field, and sets productId to 1, which
        // makes hasOptions return false afterwards.
        CardView cardView = new CardView(this.activity);
        cardView.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        LinearLayout productRow = new LinearLayout(this.activity);
        productRow.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        productRow.setOrientation(LinearLayout.HORIZONTAL);
        cardView.addView(productRow);
        TextView productTitle = new TextView(this.activity);
        productTitle.setText("نام محصول");
        productRow.addView(productTitle);
        EditText productEditor = new EditText(this.activity);
        productEditor.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        productEditor.setHint("\u0628\u0631\u0627\u06cc \u062c\u0633\u062a\u062c\u0648 \u0628\u062e\u0634\u06cc \u0627\u0632 \u0646\u0627\u0645 \u0645\u062d\u0635\u0648\u0644 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        productEditor.setBackgroundColor(Color.TRANSPARENT);
        productId = 1;
        productRow.addView(productEditor);
        return cardView;
    }

    @Override
    public void showEditor() {

    }

    @Override
    public void bindContent(Binding content) {
    }

    @Override
    public void onEditorResult(WidgetEditor host, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onProductLoaded(Request request, RecordHeader product) {
        // Stores the record first, so the posted ProductUiUpdater reads this product when it runs.
        this.product = product;
        activity.runOnUiThread(new ProductUiUpdater(this));
    }

    @Override
    public void onRequestError(Request request, Request.RequestError error, Object tag) {

    }

    @Override
    public void refresh() {
        // Requests the product by app id and productId with this widget as callback;
        // onProductLoaded handles the reply.
        updater.messageSender.requestProduct(appId, 0, productId, null, null, this);
    }
}
