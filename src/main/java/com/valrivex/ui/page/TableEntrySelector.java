/*
 * An activity that shows the rows of one table as clickable cards, loaded through the bound
 * Updater service. After sign-in it requests the table. Its FileEntry handler stores the table and
 * then loads a page of rows. The GroupList2 result is kept in entries before a refresher runs on
 * the UI thread. buildLayout makes one card per row, tagged with its position. Each card shows,
 * for every column, the first value of the matching item, plus the summary held by items with id
 * 0.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Request.RequestError;
import com.valrivex.Service.Updater;

import app.action.ViewUtils;
import app.chunk.ChoiceItem;
import app.chunk.ColumnInfo;
import app.chunk.FileEntry;
import app.chunk.GroupList2;
import app.chunk.LayerGroup;
import app.chunk.RequestSender;

public class TableEntrySelector extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener,
	RequestSender.MoveCallback, RequestSender.InfoCallback {
	public long appId;
	public int tableId;
	/**
	 * fieldIndex and maxCount come from the launching intent and default to 0. entries holds the
	 * rows from the last page result.
	 */
	int fieldIndex;
	LayerGroup[] entries;

	private FileEntry table;
	private int maxCount;

	protected ServiceConnection serviceConnection;
	public Updater updater;

	@Override
	public void onStatusChanged(String userName, Updater.ServiceState signInState, int errorCode){
		// Any state other than SignedIn posts a subtitle task with the user name. On sign-in the
		// query is cleared and the table request starts the loading chain.
		if(signInState != Updater.ServiceState.SignedIn){
			runOnUiThread(new SubtitleRunnable(this,userName));
		}
		else{
			runOnUiThread(new ClearQueryRunnable(this));
			updater.dataSender.sendMove(appId, tableId, null, null, this);
		}
	}

	@Override
	public void onError(Request req, RequestError error, Object message) {
		runOnUiThread(new TableEntrySelectorErrorToast(this));
	}

	@Override
	public void onResult(Request req, GroupList2 groups) {
		entries = groups.blocks;
		runOnUiThread(new TableEntrySelectorRefresher(this));
	}

	@Override
	public void onTableError(Request req, RequestError error, Object message) {
		runOnUiThread(new TableLoadErrorRunnable(this));
	}

	@Override
	public void onResult(Request req, FileEntry folder) {
		// The table is stored before the page request, so its columns are available when the rows
		// arrive.
		table = folder;
		updater.dataSender.sendPageLoad(appId, tableId, 0, 0, null, null, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Unlike the entry form, a missing id here does not finish the activity; it is simply read
		// as 0.
		appId = intent.getLongExtra("appId", 0);
		fieldIndex = intent.getIntExtra("fieldIndex", 0);
		tableId = intent.getIntExtra("tableId", 0);
		maxCount = intent.getIntExtra("maxCount", 0);
		serviceConnection = new SelectorServiceConnection(this);
		Intent serviceIntent = new Intent(this, Updater.class);
		updater = null;
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		startService(serviceIntent);

		if(getSupportActionBar() != null){
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setTitle("انتخاب ردیف");
		if(android.os.Build.VERSION.SDK_INT >= 17)
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	}

	/**
	 * Needs both table and entries to be set. Each card's tag is its index in entries, for use by
	 * the click listener.
	 */
	final void buildLayout(){
		ScrollView rootLayout = new ScrollView(this);
		LinearLayout innerLayout = new LinearLayout(this);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(innerLayout);
		// Starts at -1 and is incremented first, so the cards are tagged 0, 1, 2 and so on.
		int entryIndex = -1;

		for(LayerGroup entry : entries){
			entryIndex++;
			CardView card = new CardView(this);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Margins, padding and corner radius are all 10 dp, converted to pixels for this
			// device.
			params.setMargins(ViewUtils.dpToPx(this, 10), ViewUtils.dpToPx(this, 10), ViewUtils.dpToPx(this, 10),
				ViewUtils.dpToPx(this, 10));
			card.setLayoutParams(params);
			card.setContentPadding(ViewUtils.dpToPx(this, 10), ViewUtils.dpToPx(this, 10), ViewUtils.dpToPx(this, 10),
				ViewUtils.dpToPx(this, 10));
			card.setRadius(ViewUtils.dpToPx(this, 10));
			card.setTag(entryIndex);
			LinearLayout cardLayout = new LinearLayout(this);
			cardLayout.setOrientation(LinearLayout.VERTICAL);
			card.addView(cardLayout);

			for(ColumnInfo column : table.slots){
				for(ChoiceItem choiceItem : entry.entries){
					// Items with id 0 carry a summary instead of a column value. The first summary
					// seen becomes the row's description only if the row has none yet.
					if(choiceItem.id == 0){
						if(choiceItem.resource.flagRecord != null){
							TextView summaryLabel = new TextView(this);
							summaryLabel.setText(choiceItem.resource.flagRecord.first);
							if(!entry.hasDescription())
								entry.setDescription(choiceItem.resource.flagRecord.first);
							cardLayout.addView(summaryLabel);
						}
					}
					else if(column.id == choiceItem.id){
						TextView columnLabel;
						// Only the first name, string or int of the matching item is shown. A
						// column spec of none of these kinds adds no label and stops the scan for
						// that column.
						if(column.spec.values != null){
							columnLabel = new TextView(this);
							columnLabel.setText(choiceItem.resource.entriesRecord.names[0]);
						}
						else if(column.spec.header != null){
							columnLabel = new TextView(this);
							columnLabel.setText(choiceItem.resource.stringsRecord.strings[0]);
						}
						else if(column.spec.nested != null){
							columnLabel = new TextView(this);
							columnLabel.setText(Integer.valueOf(choiceItem.resource.intsRecord.values[0]).toString());
						}
						else break;
						cardLayout.addView(columnLabel);
						// Stops at the first item matching this column, so duplicates are not
						// shown.
						break;
					}
				}
			}
			card.setOnClickListener(new TableEntrySelectorItemClickListener(this));
			innerLayout.addView(card);
		}
		setContentView(rootLayout);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// updater may still be null if the service never connected.
		if(updater != null){
			updater.removeStatusListener(this);
		}
		if(serviceConnection != null)
			unbindService(serviceConnection);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}
}
