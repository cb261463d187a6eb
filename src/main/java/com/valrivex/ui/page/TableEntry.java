/*
 * An activity that builds a form for adding or editing one row of a table through the bound
 * Updater service. Once the service reports sign-in, the result handlers chain their requests. The
 * FileEntry handler stores the table and sends an exists check. The FlaggedTable handler stores
 * the field definitions and then either checks the add-mode flags or reads the row. The LayerGroup
 * handler stores the row's values. buildLayout turns each column into a text box, number box,
 * spinner or selector button, prefilled from entryValues and kept in position-indexed arrays.
 * Spinner options arrive later as NodeList results, and selector buttons are filled from
 * onActivityResult. saveEntry reads the same arrays back into entryValues and sends either a
 * new-row batch or a write to the existing row.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Request.RequestError;
import com.valrivex.Service.Updater;

import app.chunk.ChoiceItem;
import app.chunk.ColumnInfo;
import app.chunk.FileEntry;
import app.chunk.FlaggedTable;
import app.chunk.LayerGroup;
import app.chunk.NamedValue;
import app.chunk.NodeList;
import app.chunk.PayloadEnvelope;
import app.chunk.Record;
import app.chunk.RequestSender;
import app.chunk.ResourceFile;

public class TableEntry extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener,
	RequestSender.MoveCallback, RequestSender.SeekCallback, RequestSender.WriteCallback,
	RequestSender.ReaderCallback, RequestSender.ExistsCallback, RequestSender.StatCallback {
	/**
	 * These identify the target row and come from the launching intent. appId and tableId must be
	 * nonzero or the activity finishes. entryId 0 selects add mode instead of editing.
	 */
	public long appId;
	public int tableId;
	public int entryId;

	/**
	 * These are created only when the table definition's readOnly flag is set. saveEntry falls
	 * back to empty strings and an empty phone array while they are null.
	 */
	android.support.v7.widget.AppCompatEditText nameInput;
	android.support.v7.widget.AppCompatEditText familyNameInput;
	android.support.v7.widget.AppCompatEditText[] mobileInputs;
	/**
	 * Set by the FileEntry result. Its slots array drives the form, and the sizes of views, rows
	 * and selectedEntries come from its length.
	 */
	FileEntry tableDefinition;
	/**
	 * An empty group in add mode and the loaded group in edit mode, used by buildLayout for
	 * prefilling. saveEntry overwrites its entries with the form's values.
	 */
	LayerGroup entryValues;

	/**
	 * Field definitions from the FlaggedTable result. They are searched by version to find the
	 * definition a reference column points at.
	 */
	private FileEntry[] fieldDefinitions;
	/**
	 * Indexed by position among the columns that have a spec and are not skipped. saveEntry must
	 * walk the columns in the same order and skip the same ones to read the views back.
	 */
	private Object[] views;
	private LinearLayout[] rows;
	/**
	 * Per view position, the entry codes chosen for a selector-button column. An entry stays null
	 * until it is chosen or prefilled from stored values.
	 */
	private int[][] selectedEntries;
	/**
	 * spinners, optionLists and spinnerValues share an index j that counts only spinner columns.
	 * The same j is the spinner's tag and the request slot used to load its options.
	 */
	Spinner[] spinners;
	NamedValue[][] optionLists;
	int[] spinnerValues;

	/**
	 * onCreate sets updater to null before binding, and onDestroy only unregisters the listener
	 * when updater is non-null.
	 */
	protected ServiceConnection serviceConnection;
	public Updater updater;

	//Service callbacks

	@Override
	public void onStatusChanged(String userName, Updater.ServiceState signInState, int errorCode) {
		// Any state other than SignedIn posts a task carrying the user name. On sign-in, a UI task
		// runs and the table request starts the loading chain.
		if(signInState != Updater.ServiceState.SignedIn){
			runOnUiThread(new TableEntryCallbackTask(this,userName));
		}
		else{
			runOnUiThread(new TableEntryEmptyCallbackTask(this));
			updater.dataSender.sendMove(appId, tableId, null, null, this);
		}
	}

	//RequestSender callbacks

	@Override
	public void onComplete(Request req) {
		// Result handlers pass all view work to runOnUiThread because views may only be touched on
		// the UI thread.
		runOnUiThread(new TableEntryFinishWithResult(this));
	}

	@Override
	public void onTablesError(Request req, RequestError error, Object message) {
	}

	@Override
	public void onRowAddError(Request req, RequestError error, Object message) {
		// The cast to Message runs only when the error is Exception, because && short-circuits. A
		// non-null nameMessage is then shown; any other failure gets the generic add-row error.
		runOnUiThread(error == RequestError.Exception && ((Message)message).nameMessage != null ? new
			TableEntryServiceMessage(this, message) : new TableEntryAddRowError(this));
	}

	@Override
	public void onRowUpdateError(Request req, RequestError error, Object message) {
		runOnUiThread(new TableEntryEditErrorToast(this));
	}

	@Override
	public void onRowAdded(Request req, int value) {
		runOnUiThread(new FinishWithResultTask(this));
	}

	@Override
	public void onError(Request req, RequestError error, Object message) {
	}

	@Override
	public void onRowError(Request req, RequestError error, Object message) {
	}

	@Override
	public void onTableError(Request req, RequestError error, Object message) {
		runOnUiThread(new TableEntryLoadFailToast(this));
	}

	@Override
	public void onResult(Request req, NodeList list) {
		// Slot 0 carries the spinner index j that buildLayout stored when it requested options.
		// Each reply therefore fills its own optionLists entry, whatever order replies arrive in.
		int spinnerId = (Integer)req.getSlot(0);
		optionLists[spinnerId] = list.nodes;
		runOnUiThread(new TableEntrySpinnerAdapterRunnable(this, spinnerId));
	}

	@Override
	public void onResult(Request req, FileEntry folder) {
		tableDefinition = folder;

		// If the table's archived flag is false, the chain stops with the permission-denied task;
		// otherwise the exists check continues it.
		if(!tableDefinition.archived){
			runOnUiThread(new TablePermissionDeniedTask(this));
			return;
		}
		updater.dataSender.sendExistsCheck(appId, true, null, null, this);
	}

	@Override
	public void onResult(Request req, FlaggedTable flaggedTable) {
		fieldDefinitions = flaggedTable.entries;

		// In add mode the form proceeds only when the locked flag is set and the table has columns
		// or the readOnly flag adds contact fields. For example, zero slots with readOnly false
		// gives the no-columns toast. In edit mode the row's values are read first.
		if(entryId == 0){
			if(!tableDefinition.locked){
				runOnUiThread(new TableEntryInactiveToastFinish(this));
			}
			else if(tableDefinition.slots.length == 0 && !tableDefinition.readOnly){
				runOnUiThread(new TableEntryNoColumnsToast(this));
			}
			else{
				runOnUiThread(new TableEntryAddTitleRunnable(this));
			}
		}
		else{
			updater.dataSender.sendReadBlock(appId, tableId, entryId, null, null, this);
		}
	}

	@Override
	public void onResult(Request req, LayerGroup item) {
		// Stored before the UI task is posted, so anything that task runs sees the loaded values.
		entryValues = item;
		runOnUiThread(new TableEntryEditTitleRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with request code 890, RESULT_OK and a data intent are used. fieldIndex
		// defaults to 0 when the extra is absent.
		if(requestCode != 890 || resultCode != RESULT_OK || data == null) return;
		int fieldIndex = data.getIntExtra("fieldIndex", 0);
		// This replaces the stored codes even when the extra is missing. The field then becomes
		// null, and saveEntry leaves that column out.
		selectedEntries[fieldIndex] = data.getIntArrayExtra("entries");
		String[] valueNames = data.getStringArrayExtra("values");
		if(valueNames != null){
			if(valueNames.length == 1){
				((Button)views[fieldIndex]).setText(valueNames[0]);
			}
			else{
				// At most four names are joined before the ellipsis. For six names a to f, the
				// loop appends a, b, c and d, then ", ..." on the fifth pass, giving "a, b, c, d,
				// ...". An empty array leaves the button text empty.
				int valueCount = 0;
				StringBuilder builder = new StringBuilder();
				for(String name : valueNames){
					if(valueCount > 0)
						builder.append(", ");
					if(valueCount > 3){
						builder.append("...");
						break;
					}
					builder.append(name);
					valueCount++;
				}
				((Button)views[fieldIndex]).setText(builder.toString());
			}
		}
		else{
			((Button)views[fieldIndex]).setText("?");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing appId or tableId reads as 0 and closes the activity before anything is bound.
		// serviceConnection is then still null, so onDestroy skips unbinding.
		appId = intent.getLongExtra("appId", 0);
		if(appId == 0){
			finish();
			return;
		}
		tableId = intent.getIntExtra("tableId", 0);
		if(tableId == 0){
			finish();
			return;
		}
		entryId = intent.getIntExtra("entryId", 0);
		// bindService hands the Updater to the connection, and startService keeps the service
		// running beyond this binding.
		serviceConnection = new TableEntryServiceConnection(this);
		Intent serviceIntent = new Intent(this, Updater.class);
		updater = null;
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		startService(serviceIntent);

		if(getSupportActionBar() != null){
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Add mode starts with an empty LayerGroup so buildLayout and saveEntry have one to fill.
		// Edit mode waits for the loaded group.
		if(entryId == 0){
			setTitle("افزودن ردیف");
			entryValues = new LayerGroup();
		}
		else{
			setTitle("ویرایش ردیف");
		}
		// setLayoutDirection exists only from API 17, so older devices keep the default direction.
		if(android.os.Build.VERSION.SDK_INT >= 17)
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Id 381 is matched in onOptionsItemSelected to trigger a save.
		MenuItem item = menu.add(Menu.NONE, 381, 1, "ثبت");
		item.setIcon(android.R.drawable.ic_menu_save);
		item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if(updater != null)
			updater.removeStatusListener(this);
		if(serviceConnection != null)
			unbindService(serviceConnection);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			// The save is ignored until buildLayout has created the views.
			case 381: if(views != null) saveEntry(); break;
			case android.R.id.home: finish(); break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Needs tableDefinition, fieldDefinitions and a bound updater, because spinner columns request
	 * their options while the form is being built.
	 */
	final void buildLayout(){
		int fieldCount = 0;
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		views = new Object[tableDefinition.slots.length];
		rows = new LinearLayout[tableDefinition.slots.length];

		// readOnly adds name, family name and one numeric mobile input above the columns. Only
		// these inputs give saveEntry non-empty contact fields to send.
		if(tableDefinition.readOnly){
			LinearLayout layout = new android.support.design.widget.TextInputLayout(this);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			nameInput = new android.support.v7.widget.AppCompatEditText(this);
			if(android.os.Build.VERSION.SDK_INT >= 17)
				nameInput.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			nameInput.setHint("نام *");
			nameInput.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			layout.addView(nameInput);
			rootLayout.addView(layout);
			layout = new android.support.design.widget.TextInputLayout(this);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			familyNameInput = new android.support.v7.widget.AppCompatEditText(this);
			if(android.os.Build.VERSION.SDK_INT >= 17)
				familyNameInput.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			familyNameInput.setHint("نام خانوادگی *");
			familyNameInput.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			layout.addView(familyNameInput);
			rootLayout.addView(layout);
			layout = new android.support.design.widget.TextInputLayout(this);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mobileInputs = new android.support.v7.widget.AppCompatEditText[1];
			mobileInputs[0] = new android.support.v7.widget.AppCompatEditText(this);
			if(android.os.Build.VERSION.SDK_INT >= 17)
				mobileInputs[0].setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			mobileInputs[0].setHint("شماره موبایل *");
			mobileInputs[0].setInputType(InputType.TYPE_CLASS_NUMBER);
			mobileInputs[0].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			layout.addView(mobileInputs[0]);
			rootLayout.addView(layout);
		}
		selectedEntries = new int[tableDefinition.slots.length][];

		// Count the reference columns whose target table has indexes; these are shown as spinners
		for(ColumnInfo columnInfo : tableDefinition.slots){
			if(columnInfo.spec == null) continue;
			PayloadEnvelope spec = columnInfo.spec;

			if(spec.values == null) continue;
			PayloadEnvelope.ValueChunk reference = columnInfo.spec.values;

			if(reference.hasSecond() && !columnInfo.spec.values.enabled)
				continue;

			FileEntry fieldDefinition = null;
			for(FileEntry entry : fieldDefinitions){
				if(entry.version != columnInfo.spec.values.first) continue;
				fieldDefinition = entry;
				break;
			}
			// This test must stay identical to the one in the layout loop below. Otherwise
			// spinners[j] would run past the arrays sized from fieldCount, or leave gaps in them.
			boolean spinnerizeField = fieldDefinition != null && fieldDefinition.indexes != null &&
				fieldDefinition.indexes.length > 0;

			if(spinnerizeField) fieldCount++;
		}
		optionLists = new NamedValue[fieldCount][];
		spinners = new Spinner[fieldCount];
		spinnerValues = new int[fieldCount];
		// i indexes views, rows and selectedEntries per shown column, and j indexes the spinner
		// arrays.
		int i = 0;
		int j = 0;

		for(ColumnInfo columnInfo : tableDefinition.slots){
			if(columnInfo.spec == null) continue;
			PayloadEnvelope spec = columnInfo.spec;

			// Columns without a spec, or with a second value that is not enabled, get no row and
			// consume no index.
			if(spec.values != null && columnInfo.spec.values.hasSecond() && !columnInfo.spec.values.enabled)
				continue;
			rows[i] = new LinearLayout(this);
			rows[i].setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout layout = new android.support.design.widget.TextInputLayout(this);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			ResourceFile sourceResourceFile = null;
			// The loop does not break, so when several items share the column id the last one
			// supplies the prefill.
			if(entryValues  != null && entryValues.entries != null)
				for(ChoiceItem choiceItem : entryValues.entries)
					if(choiceItem.id == columnInfo.id)
						sourceResourceFile = choiceItem.resource;
			if(spec.header != null){
				EditText titleLabel = new android.support.v7.widget.AppCompatEditText(this);
				if(android.os.Build.VERSION.SDK_INT >= 17)
					titleLabel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				// Only the first stored string prefills the text field.
				if(sourceResourceFile != null && sourceResourceFile.stringsRecord != null){
					if(sourceResourceFile.stringsRecord.strings != null &&
						sourceResourceFile.stringsRecord.strings.length > 0){
						titleLabel.setText(sourceResourceFile.stringsRecord.strings[0]);
					}
				}
				// Columns whose count is above zero get an asterisk after their label.
				titleLabel.setHint(columnInfo.label + (columnInfo.count > 0 ? "*" : ""));
				titleLabel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				layout.addView(titleLabel);
				rows[i].addView(layout);
				views[i] = titleLabel;
			}
			else if(spec.nested != null){
				EditText numberInput = new android.support.v7.widget.AppCompatEditText(this);
				numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				numberInput.setHint(columnInfo.label + (columnInfo.count > 0 ? "*" : ""));
				// Only the first stored int is shown in the number field.
				if(sourceResourceFile != null && sourceResourceFile.intsRecord != null){
					if(sourceResourceFile.intsRecord.values != null && sourceResourceFile.intsRecord.values.length > 0){
						numberInput.setText(String.valueOf(sourceResourceFile.intsRecord.values[0]));
					}
				}
				layout.addView(numberInput);
				rows[i].addView(layout);
				views[i] = numberInput;
			}
			else if(spec.values != null){
				LinearLayout referenceLayout = new LinearLayout(this);
				referenceLayout.setOrientation(LinearLayout.HORIZONTAL);
				TextView referenceTitleLabel = new TextView(this);
				referenceTitleLabel.setText(columnInfo.label + (columnInfo.count > 0 ? "*" : ""));
				referenceLayout.addView(referenceTitleLabel);
				FileEntry fieldDefinition = null;

				// Picks the first definition whose version equals the column's first value. A
				// column is shown as a spinner only if that definition has indexes.
				for(FileEntry entry : fieldDefinitions){
					if(entry.version != columnInfo.spec.values.first) continue;
					fieldDefinition = entry;
					break;
				}
				boolean spinnerizeField = fieldDefinition != null && fieldDefinition.indexes != null &&
					fieldDefinition.indexes.length > 0;

				if(spinnerizeField){
					spinners[j] = new Spinner(this);
					// When editing, the stored reference stays chosen until another option is picked.
					if(sourceResourceFile != null && sourceResourceFile.entriesRecord != null &&
						sourceResourceFile.entriesRecord.records.length > 0)
						spinnerValues[j] = sourceResourceFile.entriesRecord.records[0].value;
					// The adapter starts empty; its options come later through the NodeList result
					// for slot j.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, new String[0]);
					Request request = new Request();
					request.setSlot(0, j);
					updater.dataSender.sendPageStat(appId, fieldDefinition.version, 0, 0, null, request, this);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinners[j].setAdapter(adapter);
					referenceLayout.addView(spinners[j]);
					rows[i].addView(referenceLayout);
					// The tag j lets saveEntry find this spinner's entry in spinnerValues.
					spinners[j].setTag(j);
					spinners[j].setOnItemSelectedListener(new TableSpinnerSelectionListener(this));
					views[i] = spinners[j];
					j++;
				}
				else{
					Button optionSelectionButton = new Button(this);
					optionSelectionButton.setText("Select");
					// The tag holds the view position i, which indexes both views and
					// selectedEntries.
					optionSelectionButton.setTag(i);
					referenceLayout.addView(optionSelectionButton);
					optionSelectionButton.setOnClickListener(new TableEntrySelectorClickListener(this));
					rows[i].addView(referenceLayout);
					views[i] = optionSelectionButton;
					// When editing, the stored references stay selected until others are picked.
					if(sourceResourceFile != null && sourceResourceFile.entriesRecord != null){
						// Every stored code is copied here, though saveEntry keeps only the first.
						selectedEntries[i] = new int[sourceResourceFile.entriesRecord.records.length];
						for(int k = 0; k < selectedEntries[i].length; k++)
							selectedEntries[i][k] = sourceResourceFile.entriesRecord.records[k].value;
					}
				}
			}
			rootLayout.addView(rows[i]);
			i++;
		}
		// The column list sits in a RelativeLayout with the save button pinned to the bottom edge.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		relativeLayout.addView(rootLayout);
		Button saveButton = new Button(this);
		saveButton.setText("ثبت");
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		saveButton.setLayoutParams(buttonParams);
		relativeLayout.addView(saveButton);
		saveButton.setOnClickListener(new TableEntrySaveClickListener(this));
		setContentView(relativeLayout);
	}

	/**
	 * Must run after buildLayout, because it reads views and selectedEntries by walking the
	 * columns in the same order.
	 */
	final void saveEntry(){
		int recordCount = 0;

		// Counts the same columns that buildLayout gave a view. This sizes entries so that
		// entries[i] lines up with views[i].
		for(ColumnInfo columnInfo : tableDefinition.slots){
			if(columnInfo.spec == null) continue;
			PayloadEnvelope spec = columnInfo.spec;

			if(spec.values != null && columnInfo.spec.values.hasSecond() && !columnInfo.spec.values.enabled)
				continue;
			recordCount++;
		}
		entryValues.entries = new ChoiceItem[recordCount];
		// entryCount is the total number of columns, including those that have no view.
		entryValues.entryCount = tableDefinition.slots.length;
		int i = 0;

		for(ColumnInfo columnInfo : tableDefinition.slots){
			if(columnInfo.spec == null) continue;
			PayloadEnvelope spec = columnInfo.spec;

			// A text column always produces an item, even when its text is empty.
			if(spec.header != null){
				android.support.v7.widget.AppCompatEditText titleLabel = (android.support.v7.widget.AppCompatEditText)views[i];
				if(titleLabel != null){
					entryValues.entries[i] = new ChoiceItem();
					entryValues.entries[i].id = columnInfo.id;
					entryValues.entries[i].resource = new ResourceFile();
					entryValues.entries[i].resource.stringsRecord = new ResourceFile.StringsRecord();
					entryValues.entries[i].resource.stringsRecord.strings = new String[1];
					entryValues.entries[i].resource.stringsRecord.strings[0] = titleLabel.getText().toString();
				}
			}
			else if(spec.nested != null){
				android.support.v7.widget.AppCompatEditText numberInput = (android.support.v7.widget.AppCompatEditText)views[i];
				// An empty number box produces no item. Text that is not a valid int aborts the
				// save before anything is sent: the field shows its hint as the error and takes
				// focus. For example, 99999999999 overflows int.
				if(numberInput != null && numberInput.getText().length() > 0){
					int number;
					try{
						number = Integer.parseInt(numberInput.getText().toString());
					}
					catch(NumberFormatException e){
						numberInput.setError(numberInput.getHint());
						numberInput.requestFocus();
						return;
					}
					entryValues.entries[i] = new ChoiceItem();
					entryValues.entries[i].id = columnInfo.id;
					entryValues.entries[i].resource = new ResourceFile();
					entryValues.entries[i].resource.intsRecord = new ResourceFile.IntsRecord();
					entryValues.entries[i].resource.intsRecord.values = new int[1];
					entryValues.entries[i].resource.intsRecord.values[0] = number;
				}
			}
			else if(spec.values != null){
				if(columnInfo.spec.values.hasSecond() && !columnInfo.spec.values.enabled)
					continue;
				View referenceTitleLabel = (View)views[i];
				// A spinner column always yields an item. A button column yields one only once at
				// least one code is chosen.
				if(referenceTitleLabel != null && (referenceTitleLabel instanceof Spinner ||
					(selectedEntries[i] != null && selectedEntries[i].length > 0))){
					entryValues.entries[i] = new ChoiceItem();
					entryValues.entries[i].id = columnInfo.id;
					entryValues.entries[i].resource = new ResourceFile();
					entryValues.entries[i].resource.entriesRecord = new ResourceFile.EntriesRecord();
					entryValues.entries[i].resource.entriesRecord.records = new Record[1];
					entryValues.entries[i].resource.entriesRecord.records[0] = new Record();
					// Only the first selected entry of the field is stored.
					// A spinner's choice is the code its selection listener kept in spinnerValues.
					entryValues.entries[i].resource.entriesRecord.records[0].value = referenceTitleLabel instanceof Spinner ?
						spinnerValues[(Integer)referenceTitleLabel.getTag()] : selectedEntries[i][0];
					entryValues.entries[i].resource.entriesRecord.names = new String[0];
				}
			}
			i++;
		}
		// A column left empty has no item, so it is left out of the record.
		entryValues.entries = java.util.Arrays.stream(entryValues.entries).filter(java.util.Objects::nonNull).toArray(ChoiceItem[]::new);
		// Add mode sends the contact fields and values together. Edit mode writes only the values
		// to the row entryId.
		if(entryId == 0){
			String[] mobileNumbers;
			if(mobileInputs == null || mobileInputs.length == 0)
				mobileNumbers = new String[0];
			else{
				mobileNumbers = new String[mobileInputs.length];
				int j = 0;
				for(android.support.v7.widget.AppCompatEditText mobileInput : mobileInputs){
					mobileNumbers[j] = mobileInput.getText().toString();
					j++;
				}
			}
			updater.dataSender.sendBatchOp(appId, tableId, nameInput == null ? "" : nameInput.getText().toString(),
				familyNameInput == null ? "" : familyNameInput.getText().toString(), mobileNumbers,
				entryValues, null, null, this);
		}
		else{
			updater.dataSender.sendWriteChunk(appId, tableId, entryId, entryValues, null, null, this);
		}
	}

}
