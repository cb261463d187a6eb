/*
 * Shows one product of a remote store app on an Android screen. The user can pick an item, enter a
 * quantity and see the total, share a link, and, when product.enabled is true, edit the name,
 * description, price and photo. onCreate reads the app and product ids from the intent and binds
 * the Updater service. While updater is set, showContent builds the scrolling layout with
 * initContent and requests the product through hideProgressDialog. Each server reply arrives
 * through an RpcClient callback, which posts its UI work with runOnUiThread. onProductLoaded
 * stores the record in product and posts ProductDetailRefresher, and showConnectingView keeps the
 * total label and cart button in step with the selected item and the quantity field.
 */
package com.valrivex.ui.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.widget.ParagraphWidget;
import com.valrivex.ui.widget.PhotoWidget;

import app.action.ActionLauncher;
import app.chunk.Block2;
import app.chunk.ChunkSet2;
import app.chunk.FlagBlock;
import app.chunk.IntValue;
import app.chunk.ProductRecord;
import app.chunk.RecordHeader;
import app.chunk.RpcClient;
import app.chunk.ScaledRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * Every request this activity sends passes this as the callback argument, so it implements each
 * RpcClient callback type it uses. It is also the TextWatcher of the quantity field.
 */
public class ProductDetail extends BaseServiceActivity implements
    Updater.StatusListener,
    RpcClient.OnEditListener,
    RpcClient.ProductLoadCallback,
    RpcClient.ImageCallback,
    RpcClient.PauseCallback,
    RpcClient.OptionCallback,
    RpcClient.DialogCallback,
    TextWatcher,
    RpcClient.CartCallback,
    RpcClient.RefreshCallback {

  /**
   * These menu ids differ from the share item's 722, so onOptionsItemSelected can switch on all
   * three.
   */
  private final int editMenuId = 1024;
  private final int priceMenuId = 1025;
  /**
   * Read from the intent, sent with every product request, and put into the bounds chunk of the
   * purchase action built in buildProductView.
   */
  private int productTypeId;

  /**
   * onCreate sets this to true. When true, showConnectingView prices the item whose kind equals
   * productSubId instead of using the product-wide scale.
   */
  boolean isEditable;
  int productId;
  /**
   * Kind of the selected item, 0 when the intent has no productSubId extra; the item row with this
   * kind gets the red outline.
   */
  int productSubId;
  MenuItem editMenuItem;
  MenuItem priceMenuItem;

  /**
   * Total label inside the quantity card. It stays null when the product has no secondary marker,
   * which is why showConnectingView checks it before writing.
   */
  TextView priceView;

  /**
   * showNameDialog sets this and showPriceDialog clears it, so onProductSaved can tell which
   * dialog a save came from.
   */
  EditText nameEdit;
  EditText descriptionEdit;
  EditText quantityEdit;
  EditText priceEdit;

  TextView descriptionView;
  /**
   * The edit dialog opened most recently; each open replaces it.
   */
  Dialog dialog;
  Button saveButton;
  Button addToCartButton;
  TextView titleView;
  /**
   * Null until onProductLoaded runs. Both dialogs, buildProductView and showConnectingView
   * dereference it without a check, so they may only run after a load.
   */
  private RecordHeader product;

  Typeface typeface;

  /**
   * Created only when the product has image keys; onActivityResult puts the picked bitmap into it
   * when it exists.
   */
  ImageView imageView;

  boolean showEditAfterOpen;

  /**
   * Asks the service for the product record, with this activity as the callback; showContent calls
   * it on every run with a nonzero productId.
   */
  public void hideProgressDialog() {
    updater.messageSender.requestProduct(
        appId, productTypeId, productId, null, null,
        this);
  }

  @Override
  public void initContent() {
    remoteApp = null;
    appSettings = null;

    // remoteApp was just set to null, so this always creates a fresh FlagBlock; appSettings is
    // taken from its extra only if hasExtra reports one.
    if (remoteApp == null) {
      remoteApp = new FlagBlock();
    }

    if (remoteApp.hasExtra()) {
      appSettings = remoteApp.extra;
    }

    if (appSettings == null) {
      appSettings = new ProductRecord();
    }

    // The settings are forced to fixed values: checked, with no discount, featured flag or
    // quantity, and a light gray variant that becomes the page background below.
    appSettings.setChecked(true);
    appSettings.clearDiscount();
    appSettings.clearFeatured();
    appSettings.clearQuantity();
    appSettings.setVariant(new IntValue(Color.LTGRAY));
    setTitle("");
    // contentLayout is the root view: it holds the scroll view, and buildProductView later pins
    // the cart button to its bottom.
    contentLayout = new RelativeLayout(this);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    contentLayout.setLayoutParams(params);

    if (appSettings.hasVariant()) {
      contentLayout.setBackgroundColor(appSettings.variant.value);
    }
    // Layout direction can only be set from API 17, so older devices keep the default direction.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    // Create a linear layout to put stuff on
    containerLayout = new LinearLayout(this);
    containerLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams llp =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    containerLayout.setLayoutParams(llp);

    // containerLayout sits inside a NestedScrollView so the cards can scroll while the cart button
    // stays fixed.
    scrollView = new NestedScrollView(this);

    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    scrollView.setLayoutParams(lp);
    scrollView.addView(containerLayout);
    contentLayout.addView(scrollView);
  }

  @Override
  public void loadData() {
    // The status request goes out only while signed in, but the reload runnable is posted in every
    // case.
    if (updater.isSignedIn()) {
      updater.messageSender.requestProductStatus(
          appId, productId, 0, null, null,
          this);
    }
    runOnUiThread(new ProductDetailReloader(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful result with request code 3211 is treated as a picked image; every other
    // result is ignored.
    if (requestCode == 3211 && resultCode == RESULT_OK) {
      if (data == null) {
        return;
      }
      Uri imageUri = data.getData();
      // For a null Uri the concatenation yields the text null instead of throwing, and the check
      // below returns before the name is used; for a Uri ending in /media/42 the name is 42.
      String name = new File("" + imageUri).getName();
      if (imageUri == null) {
        return;
      }
      try {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        if (bitmap == null) {
          throw new IOException("not an image: " + imageUri);
        }
        if (imageView != null) {
          imageView.setImageBitmap(bitmap);
        }
        // The bitmap is re-encoded as PNG, a lossless format for which the quality argument of 100
        // has no effect. The bytes are then uploaded under the name taken from the Uri's last path
        // segment.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageBytes = stream.toByteArray();
        updater.messageSender.uploadImage(appId, productId, name, imageBytes, null, null, this);
      } catch (IOException e) {
        // the picked image could not be read or decoded, so nothing is uploaded
        Toast.makeText(this, "خواندن تصویر با خطا مواجه شد", Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // A missing extra reads as 0, and a zero appId or productId closes the activity before the
    // service is bound.
    appId = intent.getLongExtra("appId", 0L);
    productTypeId = intent.getIntExtra("productTypeId", 0);
    productId = intent.getIntExtra("productId", 0);
    if (appId == 0) {
      finish();
      return;
    }
    if (productId == 0) {
      finish();
      return;
    }
    if (intent.hasExtra("productSubId")) {
      productSubId = intent.getIntExtra("productSubId", 0);
    } else {
      productSubId = 0;
    }
    // Always true here, so showConnectingView always takes the per-item pricing branch for this
    // screen.
    isEditable = true;
    showEditAfterOpen = intent.getBooleanExtra("showEditTextAfterOpen", false);
    // paused starts false so that the first showContent call is not skipped by its guard.
    serviceConnection = new ProductDetailServiceConnection(this);
    paused = false;

    Intent serviceIntent = new Intent(this, Updater.class);
    updater = null;
    // updater is cleared just before binding, and showContent does nothing while it is null.
    // startService keeps the service running apart from this binding.
    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    startService(serviceIntent);
    // This typeface is applied to the labels and buttons built in buildProductView.
    typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The share item (id 722) always sits in the action bar; the two edit items start hidden.
    MenuItem photo = menu.add(Menu.NONE, 722, 1, "اشتراک");
    photo.setIcon(android.R.drawable.ic_menu_share);
    photo.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // Hidden until the product loads; buildProductView shows them only when product.enabled is true.
    editMenuItem = menu.add(0, editMenuId, 2, "ویرایش نام و توضیحات");
    editMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    editMenuItem.setVisible(false);
    priceMenuItem = menu.add(0, priceMenuId, 3, "قیمت و موجودی");
    priceMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    priceMenuItem.setVisible(false);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Updater updater;
    if ((updater = this.updater) != null) {
      updater.removeStatusListener(this);
    }

    if (serviceConnection != null) {
      unbindService(serviceConnection);
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {

    // Id 106 returns false without calling super; every other id, handled here or not, falls
    // through to super.
    switch (item.getItemId()) {
      case 106:
        return false;
      case editMenuId:
        showNameDialog();
        break;
      case priceMenuId:
        showPriceDialog();
        break;
      case 722:
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The host and path embed appId and productId in hex; for example, appId 255 and productId
        // 16 give the parts ff and 10.
        final String productUrl =
            "http://app" + Long.toHexString(appId)
                + ".storefront.example/product" + Integer.toHexString(productId);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    Updater updater = this.updater;
    // The pause request is sent only when the service is bound and the user is signed in.
    if (updater != null) {
      if (updater.isSignedIn()) {
        this.updater.messageSender.requestPause(
            appId, productId, 0, null, null,
            this);
      }
    }
  }

  @Override
  public void onProductImageUploaded(Request request) {
  }

  @Override
  public void onTaskUpdate(final Request request, Request.RequestError error, Object value) {

  }

  @Override
  public void onProductSaveError(final Request request, Request.RequestError error, Object value) {
    // A failed save runs ReloadTask on the UI thread.
    runOnUiThread(new ReloadTask(this));
  }

  @Override
  public void onRequestError(Request request, Request.RequestError error, Object value) {
    // General request errors go to ProductDetailFailureRunnable on the UI thread.
    runOnUiThread(new ProductDetailFailureRunnable(this));
  }

  @Override
  public void onProductSaved(Request request) {
    // The name dialog's save shows the new name and description; the price dialog only closes.
    if (nameEdit != null) {
      runOnUiThread(new DismissDialogTask(this));
    } else if (dialog != null) {
      runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              // dialog is read when the runnable runs, so it dismisses whichever dialog is current
              // at that moment.
              dialog.dismiss();
            }
          });
    }
  }

  @Override
  public void onTaskCancelled(Request request) {}

  @Override
  public void onRequestFailed(final Request request, final Request.RequestError error, Object value) {
    runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // This failure path only shows a fixed error message; nothing is retried.
            Toast.makeText(ProductDetail.this, "دریافت تصاویر از سرور با خطا مواجه شد", Toast.LENGTH_LONG)
                .show();
          }
        });
  }

  @Override
  public void onProductImageUploadError(Request request, Request.RequestError error, Object value) {
    // A failed upload is reported, then a full reload runs through loadData.
    runOnUiThread(new ProductImageErrorToast(this));
    runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            loadData();
          }
        });
  }

  @Override
  public void onTaskResult(Request request, Request.RequestError error, Object value) {
  }

  @Override
  public void onTaskProgress(Request request, Request.RequestError error, Object value) {
  }

  @Override
  public void onServiceAttached(Request request) {

  }

  @Override
  public void onServiceDetached(Request request) {

  }

  @Override
  public void onProductLoaded(Request request, RecordHeader product) {
    // The record is stored on the callback's thread before ProductDetailRefresher is posted, so
    // the runnable finds it set.
    ProductDetail.this.product = product;
    runOnUiThread(new ProductDetailRefresher(this));
  }

  @Override
  public void onBlockLoaded(Request request, Block2 message) {
    final Block2.SealedBlock x = message.sealed;
    // A block without a sealed body is dropped, so MessageTask only receives blocks that carry
    // content.
    if (x == null || x.body == null) {
      return;
    }
    runOnUiThread(new MessageTask(this, message));
  }

  /**
   * Requires a loaded product; the edit menu item that calls this becomes visible only in
   * buildProductView. The fields are prefilled from product.title and product.author, and
   * ProductDetailSubmitClick handles the save.
   */
  final void showNameDialog() {
    dialog = new Dialog(this);
    dialog.setCancelable(true);
    LinearLayout mainLayout = new LinearLayout(this);
    mainLayout.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mainLayout.setPadding(0, (int) dpToPixels(20), 0, 0);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    mainLayout.addView(layout);
    TextView keyNameEdit = new TextView(this);
    keyNameEdit.setText("نام محصول");
    layout.addView(keyNameEdit);

    nameEdit = new EditText(this);

    if (product.title != null) {
      nameEdit.setText(product.title);
    }
    layout.addView(nameEdit);

    layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    keyNameEdit = new TextView(this);
    keyNameEdit.setText("توضیح کوتاه محصول");
    layout.addView(keyNameEdit);

    descriptionEdit = new EditText(this);
    descriptionEdit.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    if (product.author != null) {
      descriptionEdit.setText(product.author);
    }
    layout.addView(descriptionEdit);

    mainLayout.addView(layout);

    saveButton = new Button(this);
    saveButton.setText("ثبت");
    saveButton.setOnClickListener(new ProductDetailSubmitClick(this));
    mainLayout.addView(saveButton);

    dialog.setContentView(mainLayout);
    // Full width is set on a copy of the window attributes and applied after show(), once the
    // dialog window is on screen.
    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
    wmlp.copyFrom(dialog.getWindow().getAttributes());

    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

    dialog.show();

    dialog.getWindow().setAttributes(wmlp);
  }

  private void showPriceDialog() {
    // Clearing nameEdit tells onProductSaved that the open dialog is this price dialog, which it
    // only dismisses.
    nameEdit = null;
    dialog = new Dialog(this);
    dialog.setCancelable(true);
    LinearLayout mainLayout = new LinearLayout(this);
    mainLayout.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mainLayout.setPadding(0, (int) dpToPixels(20), 0, 0);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    mainLayout.addView(layout);
    TextView keyNameEdit = new TextView(this);
    keyNameEdit.setText("وضعیت موجودی");
    layout.addView(keyNameEdit);
    final SwitchCompat enabledSwitch = new SwitchCompat(this);
    // The stock switch starts from product.hidden.
    enabledSwitch.setChecked(product.hidden);

    layout.addView(enabledSwitch);

    layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    keyNameEdit = new TextView(this);
    keyNameEdit.setText("قیمت");
    layout.addView(keyNameEdit);

    priceEdit = new EditText(this);
    priceEdit.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Decimal number input, prefilled with the scale as a Double string; for example, 15000
    // appears as 15000.0.
    priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    if (product.hasScale()) {
      priceEdit.setText(Double.valueOf(product.scale).toString());
    }
    layout.addView(priceEdit);

    mainLayout.addView(layout);

    Button submitButton = new Button(this);
    submitButton.setText("ثبت");
    mainLayout.addView(submitButton);
    // A failed save re-enables this button (ReloadTask).
    saveButton = submitButton;
    submitButton.setOnClickListener(new PriceDialogSubmitListener(this));

    dialog.setContentView(mainLayout);
    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
    wmlp.copyFrom(dialog.getWindow().getAttributes());

    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

    dialog.show();

    dialog.getWindow().setAttributes(wmlp);
  }

  final void showContent() {
    // paused also guards against re-entry: it is true while the method runs, so a nested call
    // returns at once.
    if (paused) {
      return;
    }
    paused = true;
    if (this.updater == null) {
      return;
    }
    // The layout is built and attached once it is not on screen; later calls just request the
    // product again.
    if (contentLayout == null || contentLayout.getParent() == null) {
      initContent();
      setContentView(contentLayout);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      }
    }
    // Every run requests the product again, whether or not the layout was rebuilt.
    if (productId != 0) {
      hideProgressDialog();
    }
    paused = false;
  }

  // Recomputes the total price from the selected item and the entered quantity
  final void showConnectingView() {
    double unitPrice;
    // unitPrice stays 0.0 when no item's kind equals productSubId, so the loop finds nothing and
    // the total is then 0 times the quantity plus any fee.
    if (isEditable) {
      unitPrice = 0.0;
      for (ScaledRecord scaledEntry : product.items) {
        if (scaledEntry.kind != productSubId) {
          continue;
        }
        String status;
        // A matching item is priced in one of three cases. With no range it is out of stock. If
        // flagged, it uses its own minValue. Otherwise it uses the product scale, or is marked
        // unknown when there is no scale.
        if (!scaledEntry.hasRange) {
          status = "ناموجود";
        } else if (scaledEntry.isFlagged()) {
          unitPrice = scaledEntry.minValue;
          break;
        } else if (product.hasScale()) {
          unitPrice = product.scale;
          break;
        } else {
          status = "نامشخص";
        }
        if (priceView != null) {
          priceView.setText(status);
        }
        // For an out-of-stock or unpriced selection the label shows the status and the button is
        // disabled, without the quantity being read; addToCartButton must already exist.
        addToCartButton.setEnabled(false);
        return;
      }
    } else {
      unitPrice = product.hasScale() ? product.scale : 0.0;
    }

    // An absent field or empty text leaves quantity null, and Float.valueOf is never given an
    // empty string.
    String quantityText = quantityEdit != null ? quantityEdit.getText().toString() : "";
    Float quantity = null;
    if (!quantityText.equals("")) {
      try {
        quantity = Float.valueOf(quantityText);
      } catch (NumberFormatException e) {
        // unfinished input such as "." counts as no quantity
      }
    }
    // With unitPrice 1500 and quantity 2 the total is 3000. A fixed fee timeC of 200 makes it
    // 3200. Only when timeC is 0 does timeD act as a percentage, so timeD 10 turns 3000 into 3300.
    double total;
    if (quantity == null) {
      total = 0.0;
    } else {
      total = unitPrice * quantity;
      if (product.timeC != 0) {
        total += product.timeC;
      } else if (product.timeD != 0) {
        total *= (100 + product.timeD) / 100.0;
      }
    }
    // Rounded to the nearest whole number, so 3299.5 is shown as 3300.
    long roundedTotal = (int) Math.round(total);
    if (priceView != null) {
      priceView.setText(Long.valueOf(roundedTotal).toString());
    }
    // The button is enabled only for a positive total, so an empty or unparsable quantity disables
    // it.
    addToCartButton.setEnabled(total > 0.0);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Runs on every edit of quantityEdit, the only field that registers this activity as its
    // watcher.
    showConnectingView();
  }

  /**
   * Needs product, the two menu items and the layouts from initContent to exist already. It
   * appends to containerLayout and contentLayout rather than replacing their children.
   */
  final void buildProductView() {

    // Editing is offered only when product.enabled is true; the same flag gates the photo button
    // and the edit links below.
    editMenuItem.setVisible(product.enabled);
    priceMenuItem.setVisible(product.enabled);
    CardView top = new CardView(this);
    LinearLayout.LayoutParams topLayout =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    top.setLayoutParams(topLayout);
    topLayout.setMargins((int) dpToPixels(10), (int) dpToPixels(3), (int) dpToPixels(10), (int) dpToPixels(5));
    top.setRadius(dpToPixels(10));
    containerLayout.addView(top);
    RelativeLayout topRect = new RelativeLayout(this);
    LinearLayout.LayoutParams productImageParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    productImageParams.setMargins(
        (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));

    topRect.setLayoutParams(productImageParams);

    // Without image keys a text placeholder takes the place of the image.
    if (product.keys == null || product.keys.length <= 0) {
      TextView nelogo = new TextView(this);
      nelogo.setTypeface(typeface);
      nelogo.setText("بدون تصویر");

      nelogo.setGravity(Gravity.CENTER);
      topRect.addView(nelogo);
    } else {
      imageView = new ImageView(this);
      LinearLayout.LayoutParams imgParams =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPixels(200));
      imageView.setLayoutParams(imgParams);
      // Only the first image key is fetched; onBlockLoaded passes the block to MessageTask.
      if (product.keys != null && product.keys.length > 0) {
        updater.messageSender.requestBlock(appId, product.keys[0], null, null, this);
      }
      topRect.addView(imageView);
    }

    if (product.enabled) {
      Button photoButton = new Button(this);
      RelativeLayout.LayoutParams photoButtonParams =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      photoButton.setText("تعیین عکس");
      photoButton.setTypeface(typeface);
      photoButton.setLayoutParams(photoButtonParams);
      photoButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      photoButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      photoButtonParams.bottomMargin = (int) dpToPixels(30);
      photoButtonParams.leftMargin = (int) dpToPixels(30);
      photoButton.setOnClickListener(new EditAttributeListener(this));
      topRect.addView(photoButton);
    }

    top.addView(topRect);

    CardView description = new CardView(this);
    description.setRadius(dpToPixels(10));
    LinearLayout.LayoutParams descriptionLayout =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    description.setLayoutParams(descriptionLayout);
    descriptionLayout.setMargins(
        (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));
    description.setContentPadding(
        (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));
    description.setBackgroundColor(Color.WHITE);

    LinearLayout textTopRect = new LinearLayout(this);
    textTopRect.setMinimumHeight((int) dpToPixels(100));
    textTopRect.setOrientation(LinearLayout.VERTICAL);
    description.addView(textTopRect);
    titleView = new TextView(this);

    if (product.title != null) {
      titleView.setText(product.title);
      setTitle(product.title);
    }

    textTopRect.addView(titleView);
    if (product.hasScale()) {
      // This local priceView shadows the field, so the field keeps pointing at the total label
      // built in the quantity card.
      TextView priceView = new TextView(this);
      priceView.setText(Double.valueOf(product.scale).toString());
      textTopRect.addView(priceView);
    }

    if (product.author != null) {
      descriptionView = new TextView(this);
      descriptionView.setText(product.author);
      textTopRect.addView(descriptionView);
    }

    if (product.enabled) {
      TextView editText = new TextView(this);
      editText.setText("ویرایش");
      editText.setGravity(Gravity.LEFT);
      editText.setTextColor(Color.BLUE);
      textTopRect.addView(editText);
      editText.setOnClickListener(new ProductDetailClickListener(this));
    }

    TextView fullDetailLabel = new TextView(this);
    // A null or empty description shows the no-description placeholder instead.
    fullDetailLabel.setText(
        product.description == null || product.description.equals("")
            ? "بدون توضیحات"
            : product.description);
    fullDetailLabel.setTypeface(typeface);

    textTopRect.addView(fullDetailLabel);
    if (product.enabled) {
      TextView edit = new TextView(this);
      edit.setText("ویرایش");
      edit.setTypeface(typeface);
      edit.setTextColor(Color.BLUE);
      edit.setGravity(Gravity.LEFT);
      textTopRect.addView(edit);
    }

    ParagraphWidget priceActionsParagraph = new ParagraphWidget(this, updater, appId, null);
    priceActionsParagraph.text = "خرید";
    ChunkSet2 cs = new ChunkSet2();
    cs.boundsChunk = new ChunkSet2.BoundsChunk(productTypeId, productId, 0, 1);
    priceActionsParagraph.action = new ActionLauncher(this, appId, cs);
    final LinearLayout button = new LinearLayout(this);
    button.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    button.setOrientation(LinearLayout.VERTICAL);
    containerLayout.addView(description);

    // One row per entry in product.items. Each row's tag holds its kind for the select listener,
    // and entries[0] must exist because its name and payload are read.
    for (final ScaledRecord scaledEntry : product.items) {
      LinearLayout itemRow = new LinearLayout(this);
      itemRow.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams lp2 =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPixels(40));
      lp2.gravity = Gravity.CENTER_VERTICAL;
      lp2.setMargins((int) dpToPixels(5), 0, (int) dpToPixels(5), 0);
      itemRow.setPadding(
          (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5));
      itemRow.setLayoutParams(lp2);
      // Only the row whose kind matches productSubId gets the white background with a red outline;
      // the others keep the default background.
      if (isEditable && scaledEntry.kind == productSubId) {
        GradientDrawable out = new GradientDrawable();
        out.setColor(Color.WHITE);
        out.setCornerRadius(dpToPixels(5));
        out.setStroke(1, Color.RED);
        // setBackground needs API 16, so older devices use the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
          itemRow.setBackgroundDrawable(out);
        } else {
          itemRow.setBackground(out);
        }
      }
      itemRow.setClickable(true);
      itemRow.setTag(scaledEntry.kind);
      itemRow.setOnClickListener(new ProductDetailSelectListener(this, button));
      if (scaledEntry.entries[0].hasPayload()) {
        PhotoWidget photoWidget = new PhotoWidget(this, updater, appId, null);
        photoWidget.imageBytes = scaledEntry.entries[0].payload;
        photoWidget.layoutParams = new LinearLayout.LayoutParams((int) dpToPixels(25), (int) dpToPixels(25));
        photoWidget.imageView.setLayoutParams(photoWidget.layoutParams);
        itemRow.addView(photoWidget.createView());
      }
      TextView textView = new TextView(this);
      textView.setTextSize(18);
      LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp3.weight = 1.0f;
      String price;
      textView.setLayoutParams(lp3);
      textView.setText(scaledEntry.entries[0].name);
      itemRow.addView(textView);

      TextView textView2 = new TextView(this);
      // Uses the same three price cases as showConnectingView. NumberFormat follows the device
      // locale, so 15000 appears as 15,000 under an English locale.
      if (scaledEntry.hasRange) {
        if (scaledEntry.isFlagged()) {
          price = NumberFormat.getNumberInstance().format(scaledEntry.minValue) + " تومان";
        } else {
          if (product.hasScale()) {
            price = NumberFormat.getNumberInstance().format(product.scale) + " تومان";
          } else {
            price = "نامشخص";
          }
        }
      } else {
        price = "ناموجود";
      }
      textView2.setText(price);
      itemRow.addView(textView2);
      button.addView(itemRow);
    }
    containerLayout.addView(button);

    // The quantity card is built only when the secondary marker is set; otherwise quantityEdit and
    // priceView stay unset and the total is always 0.
    if (product.secondaryMarker.secondMarker != null) {
      CardView qtyConainer = new CardView(this);
      LinearLayout.LayoutParams qtyConainerLayout =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      qtyConainerLayout.setMargins(
          (int) dpToPixels(10), (int) dpToPixels(5), (int) dpToPixels(10), 0);
      qtyConainer.setLayoutParams(qtyConainerLayout);
      qtyConainer.setRadius(dpToPixels(4));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        qtyConainer.setElevation(dpToPixels(4));
      }
      LinearLayout qtyLabLayout = new LinearLayout(this);
      LinearLayout.LayoutParams lp2 =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      qtyLabLayout.setLayoutParams(lp2);
      qtyLabLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout qtyLeft = new LinearLayout(this);
      LinearLayout.LayoutParams qtyLeftLayout =
          new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      qtyLeft.setOrientation(LinearLayout.VERTICAL);
      qtyLeftLayout.weight = 1;
      qtyLeft.setLayoutParams(qtyLeftLayout);
      TextView keyNameView = new TextView(this);
      // The product's own label is used only when one is present; otherwise a default label is
      // shown.
      keyNameView.setText(product.hasLabel() && product.label != null ? product.label : "مقدار");
      qtyLeft.addView(keyNameView);
      quantityEdit = new EditText(this);
      quantityEdit.setLayoutParams(new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
      ));
      quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      quantityEdit.addTextChangedListener(this);
      qtyLeft.addView(quantityEdit);

      LinearLayout quantityRect = new LinearLayout(this);
      qtyLeftLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      qtyLeftLayout.weight = 1;
      quantityRect.setOrientation(LinearLayout.VERTICAL);
      quantityRect.setLayoutParams(qtyLeftLayout);
      keyNameView = new TextView(this);
      // The fee label shows the raw timeC value, the same amount showConnectingView adds to the
      // total.
      keyNameView.setText("کارمزد: " + product.timeC);
      quantityRect.addView(keyNameView);
      priceView = new TextView(this);
      quantityRect.addView(priceView);

      qtyLabLayout.addView(qtyLeft);
      qtyLabLayout.addView(quantityRect);
      qtyConainer.addView(qtyLabLayout);

      containerLayout.addView(qtyConainer);

    }
    // The cart button goes into contentLayout, outside the scroll view, aligned to its bottom.
    addToCartButton = new Button(this);
    addToCartButton.setText("افزودن به سبد خرید");
    addToCartButton.setTypeface(typeface, Typeface.BOLD);
    addToCartButton.setBackgroundColor(Color.GREEN);
    RelativeLayout.LayoutParams lp3 =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    addToCartButton.setLayoutParams(lp3);
    contentLayout.addView(addToCartButton);
    // showConnectingView below sets the enabled state again in both of its branches.
    if (product.secondaryMarker.secondMarker != null && !isEditable) {
      addToCartButton.setEnabled(false);
    }
    // Run once so the label and button match the current selection; with the quantity field empty
    // or absent, the button always starts disabled.
    showConnectingView();
    addToCartButton.setOnClickListener(new ProductDetailNoopClickListener(this));
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }
}
