/*
 * Creates or edits one column of a table, chosen by the appId, tableId and optional fieldId
 * extras; a fieldId of 0 means a new column. After the bound Updater service reports SignedIn,
 * sendMove fetches the table, onResult finds the existing column, and sendExistsCheck then asks
 * for the tables that can be offered as column types. That second answer arrives in the
 * FlaggedTable onResult, which stores choices and posts a refresh task. Errors, and the final
 * onValue callback, each post a task to the UI thread.
 */
package com.valrivex.ui.configure;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import app.chunk.RequestSender;

public class ConfigureTableField extends AppCompatActivity implements Updater.StatusListener, RequestSender.MoveCallback, RequestSender.ExistsCallback, RequestSender.SizeCallback {
    long appId;
    app.chunk.FileEntry table;
    private int fieldId;
    /**
     * Null for a new column, and also when no slot matches fieldId.
     */
    app.chunk.ColumnInfo field;
    int tableId;
    EditText nameInput, maxValuesInput, minValuesInput;
    LinearLayout optionsLayout, defaultRow;
    SwitchCompat requiredSwitch, defaultSwitch, multiValueSwitch;

    TextView defaultLabel;
    Spinner typeSpinner;
    protected ServiceConnection serviceConnection;
    public Updater updater;

    /**
     * Tables listed after the two fixed types in the type spinner; null until the second request
     * answers.
     */
    app.chunk.FlaggedTable choices;
    app.chunk.FileEntry linkedTable;


    @Override
    public void onError(Request request, Request.RequestError e, Object x) {
        // Exception errors carry a Message in x: nameMessage is checked before dataMessage, and if
        // both are null nothing is shown. Any other error kind shows the create error.
        if(e == Request.RequestError.Exception){
            Message m= (Message)x;
            if(m.nameMessage != null) runOnUiThread(new TableFieldResultToast(this,x));
            else if(m.dataMessage != null) runOnUiThread(new TableFieldInternalErrorToast(this));
        }else runOnUiThread(new ShowTableFieldCreateErrorRunnable(this));
    }

    @Override
    public void onResult(Request request, app.chunk.FileEntry fileEntry) {
        this.table = fileEntry;
        // An inactive table stops the flow here, with no column lookup and no second request.
        if(!table.locked){ runOnUiThread(new TableInactiveRunnable(this)); return;}
        // Linear search of slots by id; if nothing matches, field is left unchanged, so a new form
        // shows the create label.
        if(fieldId != 0) for (app.chunk.ColumnInfo x:table.slots)
            if(x.id == fieldId){field = x;break;}
        // The tables list is asked for only after the table itself has arrived.
        updater.dataSender.sendExistsCheck(appId,true,null,null,this);
        runOnUiThread(new TableFieldCallbackTask(this));
    }

    /**
     * Reads field and choices, so prefilled values and extra types appear only if those have
     * arrived; each call reassigns every view field and replaces the content view.
     */
    void buildLayout(){
		NestedScrollView scroll = new NestedScrollView(this);
		LinearLayout layout = new LinearLayout(this);
		scroll.addView(layout);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(this); tv.setText("عنوان");layout.addView(tv);
        nameInput = new EditText(this); nameInput.setHint("نام ستون را وارد کنید.");nameInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        nameInput.setMaxLines(1);nameInput.setInputType(InputType.TYPE_CLASS_TEXT); if(field != null)nameInput.setText(field.label);
        layout.addView(nameInput);
        typeSpinner = new Spinner(this);
        // two fixed types, then one entry per table that can be referenced
        String[] strings = choices == null? new String[2]:new String[2+choices.entries.length];
        strings[0] = "متنی"; strings[1] = "عددی";
        if(choices != null){
            int i = 0;
            for (app.chunk.FileEntry x:choices.entries) {
                strings[2+i] = x.name;
                i++;
            }
        }
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,strings);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setOnItemSelectedListener(new TableTypeSelectedListener(this));
        typeSpinner.setAdapter(stringArrayAdapter);
        layout.addView(typeSpinner);
        LinearLayout layout1 = new LinearLayout(this);layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(layout1);
        tv = new TextView(this);tv.setText("اجباری بودن");layout1.addView(tv);
        requiredSwitch = new SwitchCompat(this);requiredSwitch.setOnCheckedChangeListener(new FieldZeroOneCheckListener(this));
        layout1.addView(requiredSwitch);

        layout1 = new LinearLayout(this);layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(layout1);
        tv = new TextView(this);tv.setText("چندمقداری بودن");layout1.addView(tv);
        multiValueSwitch = new SwitchCompat(this);multiValueSwitch.setOnCheckedChangeListener(new FieldFiveOneCheckListener(this));
        layout1.addView(multiValueSwitch);

        layout1 = new LinearLayout(this);layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(layout1);
        tv= new TextView(this);tv.setText("حداقل تعداد مقادیر");layout1.addView(tv);
        // The count fields start at 0 and 1; only the maximum field has a text watcher.
        minValuesInput=new EditText(this);minValuesInput.setInputType(InputType.TYPE_CLASS_NUMBER);minValuesInput.setText("0");
        layout1.addView(minValuesInput);

        layout1 = new LinearLayout(this);layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(layout1);
        tv=new TextView(this);tv.setText("حداکثر تعداد مقادیر");layout1.addView(tv);
        maxValuesInput= new EditText(this);maxValuesInput.setInputType(InputType.TYPE_CLASS_NUMBER);maxValuesInput.setText("1");
        maxValuesInput.addTextChangedListener(new TableFieldTextWatcher(this));
        layout1.addView(maxValuesInput);

        // The options section starts hidden; defaultLabel gets no text here.
        optionsLayout = new LinearLayout(this);optionsLayout.setVisibility(View.GONE);optionsLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(optionsLayout);
        defaultRow = new LinearLayout(this);defaultRow.setOrientation(LinearLayout.HORIZONTAL);
        optionsLayout.addView(defaultRow);
        defaultLabel=new TextView(this);
        defaultRow.addView(defaultLabel);
        defaultSwitch = new SwitchCompat(this);
        defaultRow.addView(defaultSwitch);
        // The button label depends on whether an existing column was found, not on fieldId alone.
        Button b = new Button(this); b.setText(field == null?"ایجاد شود":"ویرایش شود");
        layout.addView(b);
        b.setOnClickListener(new TableFieldSaveClickListener(this));
        setContentView(scroll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        final Intent ci = getIntent();
        appId = ci.getLongExtra("appId",0);
        if(appId == 0){finish();return; }
        tableId = ci.getIntExtra("tableId",0);
        if(tableId == 0){finish(); return;}
        // A missing fieldId reads as 0, which leaves field null and the form in create mode.
        fieldId=ci.getIntExtra("fieldId",0);
        serviceConnection = new TableFieldServiceConnection(this);
        Intent intent = new Intent(this,Updater.class);
        updater = null;
        bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);
        setTitle("پیکربندی ستون جدول");
        if (Build.VERSION.SDK_INT >= 17)getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    if(updater != null)updater.removeStatusListener(this);
        // Both guards cover an early finish in onCreate, where the service was never bound.
        if(serviceConnection != null) unbindService(serviceConnection);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStatusChanged(String s, Updater.ServiceState signInState, int i) {
        // Sign-in refetches the table and posts the clear task; any other state posts
        // ApplyFieldValueRunnable with the status text s.
        if(signInState == Updater.ServiceState.SignedIn) updater.dataSender.sendMove(appId,tableId,null,null,this);
        if(signInState != Updater.ServiceState.SignedIn) runOnUiThread(new ApplyFieldValueRunnable(this, s));
        else runOnUiThread(new ClearFieldValueRunnable(this));
    }


    @Override
    public void onResult(Request request, app.chunk.FlaggedTable choices) {
        this.choices = choices;
        runOnUiThread(new TableFieldRefreshTask(this));
    }

    @Override
    public void onTableError(Request request, Request.RequestError e, Object x) {
        runOnUiThread(new TableFieldInfoErrorTask(this));
    }

    @Override
    public void onTablesError(Request request, Request.RequestError e, Object x) {
    }

    @Override
    public void onValue(Request request, int a) {
        runOnUiThread(new TableFieldFinishTask(this));
    }
}
