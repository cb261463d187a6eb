/*
 * Builds a rename dialog in code on ConfigureDetail: a vertical layout holding a label, a
 * single-line field prefilled with the current app title, and a confirm button. The button's
 * RenameAppClickListener keeps this listener, the field and the dialog, then reads the field and
 * hides this same dialog after sending.
 */
package com.valrivex.ui.configure;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShowRenameDialogListener implements View.OnClickListener {
  final ConfigureDetail detail;

  ShowRenameDialogListener(ConfigureDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onClick(View view) {
    // A new Dialog is built on every click, so each tap gives a fresh field filled again from
    // appInfo.title.
    Dialog d = new Dialog(this.detail);

    LinearLayout layout = new LinearLayout(this.detail);
    layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    layout.setOrientation(LinearLayout.VERTICAL);

    TextView title = new TextView(this.detail);
    title.setText("نام برنامه");
    layout.addView(title);

    EditText nameField = new EditText(this.detail);
    // Prefilled with appInfo.title, so appInfo must be set before this click.
    nameField.setText(this.detail.appInfo.title);
    nameField.setHint("نام جدید برنامه را وارد کنید.");
    RelativeLayout.LayoutParams pNameField = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    nameField.setLayoutParams(pNameField);
    nameField.setMaxLines(1);
    // Plain TYPE_CLASS_TEXT has no multi-line flag, so together with setMaxLines(1) the name stays
    // on one line.
    nameField.setInputType(InputType.TYPE_CLASS_TEXT);
    layout.addView(nameField);

    Button addButton = new Button(this.detail);
    addButton.setText("نام برنامه تغییر یابد");
    layout.addView(addButton);
    // The listener receives d so that it can hide this exact dialog once the rename request has
    // been sent.
    addButton.setOnClickListener(new RenameAppClickListener(this, nameField, d));

    d.setContentView(layout);
    d.show();
  }

}
