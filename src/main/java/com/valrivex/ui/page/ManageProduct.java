/*
 * Product management screen that builds its layout in code and talks to the bound Updater service
 * through its message sender, passing itself as the listener for every request. Each RpcClient
 * callback stores the data it gets in a field such as productTypes, products or selectedType, then
 * posts a task through runOnUiThread, so the UI work runs on the main thread whatever thread the
 * reply comes in on. initContent builds the category card and the product grid and then asks for
 * the type list, and loadData asks for the products. The options menu item 106 opens an
 * add-product dialog, or opens ConfigureProduct with request 42 when there are no types yet, and
 * onActivityResult reloads both lists after a successful return.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.DropdownAdapter;
import com.valrivex.ui.configure.ConfigureProduct;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.widget.GridSpacingDecoration;
import app.action.ViewUtils;
import app.chunk.ChunkTable;
import app.chunk.MetaRecord;
import app.chunk.RpcClient;
import app.chunk.Section2;
import app.chunk.SlotSet;

public class ManageProduct extends BaseServiceActivity
    implements RpcClient.TypeLoadListener, RpcClient.ProductLoadListener, RpcClient.ViewListener, RpcClient.CategoryProductListener {

  int categoryId;
  Typeface persianFont;
  LinearLayout typeContainer;
  Section2[] productTypes;
  Section2 selectedType;
  MetaRecord[] products;
  RecyclerView productList;
  TextView emptyProductsView;

  Spinner typeSpinner;
  Dialog addDialog;

  MenuItem addMenuItem;

  /**
   * When the type list cannot be loaded, the whole screen is closed by the posted task rather than
   * showing a message.
   */
  @Override
  public void onTypeListError(Request request, Request.RequestError error, Object context) {
    runOnUiThread(new FinishManageProductTask(this));
  }

  @Override
  public void onProductAddError(Request request, Request.RequestError error, Object context) {
    runOnUiThread(new ManageProductErrorToast(this));
  }

  @Override
  public void onTypeLoadError(Request request, Request.RequestError error, Object context) {
    runOnUiThread(new ManageProductCategoryErrorToast(this));
  }

  /**
   * The type is stored before the title task is posted, so the task can read it. When
   * session.locked is set, the product request goes out and its reply arrives through
   * onProductListLoaded; otherwise only a reload task is posted.
   */
  @Override
  public void onTypeLoaded(Request request, Section2 type) {
    selectedType = type;
    runOnUiThread(new ManageProductTitleTask(this));
    if (session.locked) {
      this.updater.messageSender.sendCategoryRequest(this.appId, this.categoryId, null, null, this);
    } else {
      runOnUiThread(new ManageProductReloadTask(this));
    }
  }

  /**
   * Only the array from the ChunkTable is kept, and the posted task is what rebuilds the type
   * rows.
   */
  @Override
  public void onTypeListLoaded(Request request, ChunkTable entries) {
    this.productTypes = entries.entries;
    runOnUiThread(new ManageProductTypeListTask(this));
  }

  @Override
  public void onProductListLoaded(Request request, SlotSet slotSet) {
    this.products = slotSet.table.slots;
    runOnUiThread(new ProductListRefresher(this));
  }

  @Override
  public void onProductListError(Request request, Request.RequestError error, Object context) {
    runOnUiThread(new ManageProductLoadErrorToast(this));
  }

  /**
   * A code of 0 only shows the failure toast. Any other code, for example 17, first asks again for
   * the category's products and then passes 17 to OpenProductDetailTask, so the list is refreshed
   * while the detail opens.
   */
  @Override
  public void onResultCode(Request request, int rCode) {
    Runnable runner;
    if (rCode == 0) {
      runner = new ManageProductFailedToast(this);
    } else {
      this.updater.messageSender.sendCategoryRequest(this.appId, this.categoryId, null, null, this);
      runner = new OpenProductDetailTask(this, rCode);
    }
    this.runOnUiThread(runner);
  }

  /**
   * Builds the whole screen in code. Until the type list arrives, productTypes is null and counts
   * as empty.
   */
  @Override
  public void initContent() {
    LinearLayout customLayout = new LinearLayout(this);
    customLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    customLayout.setOrientation(LinearLayout.VERTICAL);

    // The categories card is skipped only when a category is set and no types are known. For
    // example, categoryId 5 with productTypes null shows no card. categoryId 0 with no types shows
    // the card with the empty message, and categoryId 5 with three types lists all three.
    if (this.categoryId != 0 && (this.productTypes == null || this.productTypes.length == 0))
      ;
    else {
      CardView v = new CardView(this);
      LinearLayout.LayoutParams vL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      vL.setMargins((int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));
      v.setLayoutParams(vL);
      v.setContentPadding((int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));
      v.setRadius(dpToPixels(10));

      LinearLayout cardContent = new LinearLayout(this);
      cardContent.setOrientation(LinearLayout.VERTICAL);
      v.addView(cardContent);

      customLayout.addView(v);

      TextView title = new TextView(this);
      title.setText("دسته بندی ها");
      title.setTypeface(persianFont, Typeface.BOLD);
      cardContent.addView(title);

      typeContainer = new LinearLayout(this);
      typeContainer.setOrientation(LinearLayout.VERTICAL);
      cardContent.addView(typeContainer);
      if (productTypes == null || productTypes.length == 0) {
        TextView empty = new TextView(this);
        empty.setText("هیچ دسته ای تعریف نشده است.");
        empty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        empty.setTypeface(persianFont);
        typeContainer.addView(empty);
        // The create button exists only when session.locked is set. The same check in
        // onOptionsItemSelected decides whether adding is possible at all.
        if (session.locked) {
          Button addNew = new Button(this);
          addNew.setText("ایجاد دسته جدید");
          addNew.setTypeface(persianFont);
          typeContainer.addView(addNew);
          addNew.setOnClickListener(new ProductAddClick(this));
        }
      } else {
        // One ripple row, 40 dp high, is added per type, in array order.
        for (Section2 type : productTypes) {
          MaterialRippleLayout layout = new MaterialRippleLayout(this);
          layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPixels(40)));
          layout.setRippleColor((int) 0x8096989A);
          typeContainer.addView(layout);

          TextView tmp = new TextView(this);
          tmp.setText(type.title);
          // The Section2 rides on the TextView as its tag, so the clicked type can be read back
          // from the view and no separate index is needed.
          tmp.setTag(type);
          tmp.setTypeface(persianFont);
          layout.addView(tmp);
          layout.setOnClickListener(new ProductCategoryClick(this));
        }
      }
    }

    // Starts hidden. The visibility task posted from loadData decides whether it or the grid is
    // shown.
    this.emptyProductsView = new TextView(this);
    this.emptyProductsView.setText("هیچ محصولی ثبت نشده است.");
    this.emptyProductsView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    this.emptyProductsView.setTypeface(persianFont);
    this.emptyProductsView.setVisibility(View.GONE);
    customLayout.addView(this.emptyProductsView);

    productList = new RecyclerView(this);
    productList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // spanCount below must match the two columns given here, or the spacing decoration would lay
    // out its gaps for the wrong number of columns.
    GridLayoutManager manager = new GridLayoutManager(this, 2);
    productList.setLayoutManager(manager);
    int spanCount = 2;
    int spacing = ViewUtils.dpToPx(this, 8);
    boolean includeEdge = true;
    productList.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, includeEdge));

    customLayout.addView(productList);

    this.setContentView(customLayout);

    // The type list is asked for last, after setContentView, so the reply's task finds
    // typeContainer already in place.
    this.updater.messageSender.sendTypeListRequest(this.appId, null, null, this);
  }

  @Override
  public void loadData() {
    // The product list lives in the screen that initContent builds, so it is built before the
    // list is asked for.
    if (categoryId != 0) {
      // Every branch posts the same refresh. With a category set, the category itself is loaded
      // first, and its reply in onTypeLoaded then asks for the products.
      runOnUiThread(new ManageProductRefresh(this));
      this.updater.messageSender.sendCategoryLoadRequest(this.appId, categoryId, null, null, this);
    } else {
      if (session.locked) {
        runOnUiThread(new ManageProductRefresh(this));
        // With no category, products are asked for directly, but only when session.locked is set.
        // Otherwise just the refresh runs.
        this.updater.messageSender.sendCategoryRequest(this.appId, categoryId, null, null, this);
      } else {
        runOnUiThread(new ManageProductRefresh(this));
      }
    }
    // Posted after the refresh in every branch, so it runs once the refresh has been queued.
    runOnUiThread(new ManageProductVisibilityRunnable(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 42 is the ConfigureProduct launch from onOptionsItemSelected. On RESULT_OK both
    // products and types are asked for again, because either may have changed. Any other result
    // code reloads nothing.
    if (requestCode == 42 || requestCode == 43) {
      if (resultCode == Activity.RESULT_OK) {
        this.updater.messageSender.sendCategoryRequest(this.appId, this.categoryId, null, null, this);
        this.updater.messageSender.sendTypeListRequest(this.appId, null, null, this);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent myIntent = getIntent();
    this.appId = myIntent.getLongExtra("appId", 0);
    // Without an appId the activity ends before any service is bound or any connection object is
    // created.
    if (this.appId == 0) {
      finish();
      return;
    }

    this.categoryId = myIntent.getIntExtra("catId", 0);

    this.persianFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");

    // updater stays null until ProductServiceConnection receives the binder, so any code that runs
    // before that must not use it.
    this.serviceConnection = new ProductServiceConnection(this);
    Intent serviceIntent = new Intent(this, Updater.class);
    this.updater = null;
    this.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    // The service is started as well as bound, so it keeps running after this screen unbinds in
    // onDestroy.
    this.startService(serviceIntent);

    this.setTitle("محصولات");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Item id 106 is the value that onOptionsItemSelected checks.
    this.addMenuItem = menu.add(0, 106, 100, "افزودن");
    this.addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The listener is removed only if the service connected and is still connected, because
    // onServiceDisconnected sets updater back to null.
    if (this.updater != null) {
      this.updater.removeStatusListener(this);
    }

    if (this.serviceConnection != null) {
      this.unbindService(this.serviceConnection);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 106) {
      if (session.locked) {
        // Without any type, the dialog would have nothing to put in its spinner, so the user is
        // sent to ConfigureProduct instead. The result returns under request 42.
        if (categoryId == 0 && (this.productTypes == null || this.productTypes.length == 0)) {
          Toast.makeText(this, "لطفا ابتدا یک نوع محصول ایجاد کنید.", Toast.LENGTH_SHORT).show();
          Intent intent = new Intent(this, ConfigureProduct.class);
          intent.putExtra("appId", this.appId);
          this.startActivityForResult(intent, 42);
          return super.onOptionsItemSelected(item);
        }

        this.addDialog = new Dialog(this);
        this.addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout addLayout = new LinearLayout(this);
        addLayout.setOrientation(LinearLayout.VERTICAL);

        TextView t = new TextView(this);
        t.setText("عنوان محصول");
        t.setTypeface(this.persianFont);
        addLayout.addView(t);

        EditText name = new EditText(this);
        addLayout.addView(name);

        // Reset on each open. It stays null when a category is fixed, so the submit handler must
        // cope with a missing spinner.
        this.typeSpinner = null;
        if (categoryId == 0) {
          t = new TextView(this);
          t.setText("نوع محصول");
          t.setTypeface(this.persianFont);
          addLayout.addView(t);

          // If the types have not arrived yet, the method returns here before the dialog is shown,
          // so nothing appears apart from the toast.
          if (this.productTypes == null) {
            Toast.makeText(this, "ProductTypeList not loaded", Toast.LENGTH_LONG).show();
            return true;
          }
          ListItemBuilder[] items = new ListItemBuilder[this.productTypes.length];

          if (this.productTypes != null) {
            int i = 0;
            for (Section2 type : this.productTypes) {
              items[i] = new ListItemBuilder(this);
              // The spinner entries are built in the same order as productTypes, so spinner
              // position i matches productTypes[i].
              items[i].viewType = type.version;
              items[i++].title = type.title;
            }
          }

          this.typeSpinner = new Spinner(this);
          this.typeSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          DropdownAdapter adapter = new DropdownAdapter(this, items);
          this.typeSpinner.setAdapter(adapter);
          addLayout.addView(this.typeSpinner);
        }

        Button submit = new Button(this);
        submit.setText("افزودن");
        submit.setTypeface(this.persianFont);
        addLayout.addView(submit);
        // The name field and the button are handed over, so the listener can read the entered
        // title and act on the button itself.
        submit.setOnClickListener(new SubmitProductClickListener(this, name, submit));

        this.addDialog.setContentView(addLayout);
        this.addDialog.setCancelable(true);

        // The dialog window's attributes are copied and changed to full width with wrap-content
        // height, then applied after show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.addDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.addDialog.show();
        this.addDialog.getWindow().setAttributes(lp);
        return false;
      }
    }

    return super.onOptionsItemSelected(item);
  }
}
