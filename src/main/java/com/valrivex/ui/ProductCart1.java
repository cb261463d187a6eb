/*
 * Shows the cart for one app id and, when opened with action "add", first adds one product. Once
 * the updater service connects, requestCart sends the add or a cart content request; after an add,
 * the content is requested next. onCartLoaded turns the returned parts into rows and posts the
 * total and adapter to the UI thread. Each row then fetches its product record and, if it has a
 * digest, its image block, with the row's holder carried in slot 0 of each Request.
 */
package com.valrivex.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CartAdapter;
import app.chunk.Block2;
import app.chunk.PartTable;
import app.chunk.RecordHeader;
import app.chunk.RpcClient;
import app.chunk.Shape;
import app.listener.CartItemListener;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.R;

import java.util.ArrayList;

public class ProductCart1 extends AppCompatActivity implements
        Updater.StatusListener,
        Updater.ScreenListener,
        RpcClient.CartContentCallback,
        RpcClient.AddToCartCallback,
        CartItemListener,
        RpcClient.ProductLoadCallback, RpcClient.CartCallback {
	public ProductCart1() {
	}

	/**
	 * Created only after the intent checks pass, so a screen that finished early has nothing to
	 * unbind in onDestroy.
	 */
	private ServiceConnection connection;
	public Updater service;

	//-----------------------------------------------------
	public long appId;

	//-----------------------------------------------------
// add to cart
	private int productTypeId;
	private int productId;
	private int productSubId;
	private int count;

	//-----------------------------------------------------
// components
	private TextView checkoutButton;
	TextView  priceView;
	RecyclerView cartList;

	/**
	 * One cart row: the constructor stores scale as price and offset as discount, while count
	 * starts at 0, discountType at 0 and productInfo at null.
	 */
	public static class CartItem {
		public CartItem(int typeId, int productId, int productSubId, double scale, double offset) {
			this.typeId = typeId;
			this.productId = productId;
			this.productSubId = productSubId;
			this.count = 0;
			this.price = scale;
			this.discount = offset;
		}

		public int typeId;
		public int productId;
		public int productSubId;
		public int count;
		public double price;
		public double discount;
		public int discountType;

		public RecordHeader productInfo;
	}

	/**
	 * Rebuilt on each cart load and assigned before CartAdapterUpdater is posted, since that
	 * runnable attaches it.
	 */
	CartAdapter cartAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_cart1);

		Intent intent = getIntent();
		appId = intent.getLongExtra("appId", 0);
		// A missing or zero app id closes the screen before any view or service setup.
		if (appId == 0) {
			finish();
			return;
		}

		String action = intent.getStringExtra("action");

		// Only the add action needs product fields; productSubId may be 0, but a zero type, id or
		// count aborts. Without the action the fields stay 0 and requestCart only loads content.
		if (action != null && action.equals("add")) {
			productTypeId = intent.getIntExtra("productTypeId", 0);
			productId = intent.getIntExtra("productId", 0);
			productSubId = intent.getIntExtra("productSubId", 0);
			count = intent.getIntExtra("count", 0);
			if (productTypeId == 0 || productId == 0 || count == 0) {
				Toast.makeText(this, "Unknown add info", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}

// view bindings
		checkoutButton = findViewById(R.id.checkout);
		priceView = findViewById(R.id.cart1Price);
		cartList = findViewById(R.id.cart1List);
		cartList.setLayoutManager(new LinearLayoutManager(this));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

		Intent serviceIntent = new Intent(this, Updater.class);
		service = null;
		connection = new CartServiceConnection(this);
		// BIND_AUTO_CREATE creates the service and leads to CartServiceConnection calling
		// requestCart; startService keeps it running after this activity unbinds.
		bindService(serviceIntent, connection, BIND_AUTO_CREATE);
		startService(serviceIntent);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	@Override
	public void onStatusChanged(String status, Updater.ServiceState state, int progress) {
	}

	@Override
	public void onScreenEvent(Updater.ScreenEvent event) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Listeners are removed only while connected; connection is null after an early finish,
		// when nothing was bound.
		if (service != null) {
			service.removeStatusListener(this);
			service.removeScreenListener(this);
		}

		if (connection != null)
			unbindService(connection);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id != android.R.id.home)
			return super.onOptionsItemSelected(item);

		finish();
		return false;
	}

	//-----------------------------------------------------
	final void requestCart() {
		// Called only once service is set; a non-zero type id means an add is pending, so the
		// product is added first and the content follows from onAddToCartFinished.
		if (productTypeId != 0)
			service.messageSender.requestAddToCart(appId, productTypeId, productId, productSubId, count, null, null, this);
		else
			service.messageSender.requestCartContent(appId, null, null, this);
	}

	//-----------------------------------------------------
	@Override
	public void onAddToCartFinished(Request request) {
		// Clearing the type id marks the add as done, so a later requestCart on reconnect fetches
		// the content instead of adding the product again.
		productTypeId = 0;
		service.messageSender.requestCartContent(appId, null, null, this);
	}

	@Override
	public void onCartRequestError(Request request, Request.RequestError error, Object userData) {

	}

	@Override
	public void onCartRequestFailed(Request request, Request.RequestError error, Object userData) {

	}

	@Override
	public void onRequestError(Request request, Request.RequestError error, Object userData) {

	}

	@Override
	public void onRequestFailed(Request request, Request.RequestError error, Object userData) {

	}

	//-----------------------------------------------------
	@Override
	public void onBind2(CartAdapter.CartViewHolder hold) {
		// Given a row's holder, requests that row's product record, keeping the holder in slot 0
		// so onProductLoaded can find the row.
		Request request = new Request();
		request.setSlot(0, hold);

// request details
		service.messageSender.requestProduct(appId, hold.item.typeId, hold.item.productId, null, request, this);
	}

	//-----------------------------------------------------
	/**
	 * builds the cart list from the returned parts
	 * and shows it on the ui thread.
	 */
	@Override
	public void onCartLoaded(Request request, PartTable productInfo) {
		final ArrayList<CartItem> cartItems = new ArrayList<>();

		View v = LayoutInflater.from(this).inflate(R.layout.item_product_cart1, null);
		// Parts map field by field: x, y and width become type, product and sub ids, scaleX the
		// price, scaleY the discount; a part 3, 17, 0, 2500.0, 0.0 gives a row priced 2500.0 with
		// no discount.
		for (Shape d : productInfo.parts) {
			cartItems.add(new CartItem(d.x, d.y, d.width, d.scaleX, d.scaleY));
		}

		cartAdapter = new CartAdapter(v, cartItems, this);

		runOnUiThread(new CartAdapterUpdater(this, productInfo)
        );
	}

	/**
	 * when the details are available
	 * updater will call this function
	 * @param partInformation is the
	 *                        details of
	 *                        the part information
	 */
	@Override
	public void onProductLoaded(final Request request, final RecordHeader partInformation) {
		final CartAdapter.CartViewHolder hold = (CartAdapter.CartViewHolder) request.getSlot(0);

		final double d1 = hold.item.discount;
		final int d2 = hold.item.discountType;
		final double d3 = partInformation.scale;
		final double d4 = partInformation.offset;

		runOnUiThread(new CartPriceUpdater(this, hold, partInformation
        ));

		// A fresh Request carries the same holder to onBlockLoaded; without a digest no image is
		// requested and CartImageUpdater is never posted for this row.
		Request request2 = new Request();
		request2.setSlot(0, hold);

// request the image
		if (partInformation.hasDigest())
			service.messageSender.requestBlock(appId, partInformation.digest, null, request2, this);
	}

	/**
	 * decodes the image of a cart item
	 * from the returned block
	 */
	@Override
	public void onBlockLoaded(Request request, Block2 unsealedBlock) {
		// A block with no sealed part carries no image bytes, so the row's image is left alone.
		if (unsealedBlock.sealed == null)
			return;

	    final CartAdapter.CartViewHolder hold = (CartAdapter.CartViewHolder) request.getSlot(0);
	    Block2.SealedBlock b = unsealedBlock.sealed;
	    // Undecodable bytes make decodeByteArray return null, which CartImageUpdater then sets as
	    // the row image.
	    final Bitmap bitmap = BitmapFactory.decodeByteArray(b.body, 0, b.body.length);

		runOnUiThread(new CartImageUpdater(this, hold, bitmap));
	}
}
