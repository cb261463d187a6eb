/*
 * Shows a product from its intent ids and offers an add-to-cart button. After the service binds,
 * DetailServiceConnection calls requestDetail; onProductLoaded stores the record, posts
 * DetailInfoUpdater for the text and asks for the image block, which onBlockLoaded decodes for
 * DetailImageUpdater. AddToCartClickListener reads appId and the product ids from this activity.
 */
package com.valrivex.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chunk.Block2;
import app.chunk.RecordHeader;
import app.chunk.RpcClient;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.R;

/**
 * Product detail activity
 * <p>
 * loads a product and its image through
 * the updater service and shows its title,
 * price and image.
 */
public class ProductDetail1 extends AppCompatActivity
        implements Updater.StatusListener,
				Updater.ScreenListener,
		        RpcClient.ProductLoadCallback,
		        RpcClient.CartCallback {
	public ProductDetail1() {
	}

	/**
	 * Created with the activity; onCreate nulls it on early exit so onDestroy does not unbind a
	 * connection that was never bound.
	 */
	private ServiceConnection connection = new DetailServiceConnection(this);
	public Updater service;

	//-----------------------------------------------------
// view bindings
	private AppCompatButton addToCartButton;
	TextView titleView;
	TextView priceView;
	ImageView imageView;
	TextView descriptionView;

	//-----------------------------------------------------
	public int appId;
	int productTypeId;
	int productId;
	int productSubId;

	/**
	 * Stored before DetailInfoUpdater is posted, since that runnable reads the record from here.
	 */
	RecordHeader productInfo;

	//-----------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail1);

		Intent intent = getIntent();
		// appId is read as an int here; the cart reads it as a long, which AddToCartClickListener
		// widens.
		appId = intent.getIntExtra("appId", 0);
		productTypeId = intent.getIntExtra("productTypeId", 0);
		productId = intent.getIntExtra("productId", 0);

		// Any zero id ends the screen before views are bound or the service is bound.
		if (appId == 0 || productTypeId == 0 || productId == 0) {
// missing info
			connection = null;
			finish();
			return;
		}

// view bindings
		imageView = findViewById(R.id.image);
		titleView = findViewById(R.id.title);
		priceView = findViewById(R.id.price);
		descriptionView = findViewById(R.id.productDescription);
		addToCartButton = findViewById(R.id.addToCart);
		addToCartButton.setOnClickListener(new AddToCartClickListener(this));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

		Intent serviceIntent = new Intent(this, Updater.class);
		service = null;
		// Binding creates the service if needed and triggers DetailServiceConnection; starting it
		// keeps it alive after unbinding.
		bindService(serviceIntent, connection, BIND_AUTO_CREATE);
		startService(serviceIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners are removed only while connected; unbinding is skipped when the connection was
		// dropped on early exit.
		if (service != null) {
			service.removeStatusListener(this);
			service.removeScreenListener(this);
		}
		if (connection != null)
			unbindService(connection);
	}

	//-----------------------------------------------------
final void requestDetail() {
		// Runs only from onServiceConnected, after service is set; no Request is passed since this
		// screen loads one product and carries nothing to the reply.
		service.messageSender.requestProduct(appId, productTypeId, productId, null, null, this);
	}

	//-----------------------------------------------------
	@Override
	public void onStatusChanged(String status, Updater.ServiceState state, int progress) {
	}

	//-----------------------------------------------------
	@Override
	public void onScreenEvent(Updater.ScreenEvent event) {
	}

	//-----------------------------------------------------
	/**
	 * called from the updater
	 * data is to fill views
	 */
	@Override
	public void onProductLoaded(Request request, RecordHeader productInfo) {
		this.productInfo = productInfo;
		runOnUiThread(new DetailInfoUpdater(this));

		// The image block is looked up by the record's first key.
		service.messageSender.requestBlock(appId, this.productInfo.keys[0], null, null, this);
	}

	//-----------------------------------------------------
	/**
	 * decodes the product image from the returned block
	 */
	@Override
	public void onBlockLoaded(Request request, Block2 unsealedBlock) {
		Block2.SealedBlock b = unsealedBlock.sealed;
		// Without a sealed part there are no image bytes, so the image view is left unchanged.
		if (b == null)
			return;

		final Bitmap bitmap = BitmapFactory.decodeByteArray(b.body, 0, b.body.length);

		runOnUiThread(new DetailImageUpdater(this, bitmap));
	}

	//-----------------------------------------------------
	@Override
	public void onRequestError(Request request, Request.RequestError error, Object userData) {

	}

	@Override
	public void onRequestFailed(Request request, Request.RequestError error, Object userData) {

	}
}
