/*
 * Shows a block of rich text on a page and lets an editor change its plain text. createView reads
 * the text and its span headers from the bound record, turns each header into one character style
 * (color, size, link or bold), and puts the result in a TextView. showEditor adds a tab holding an
 * EditText, bindContent fills it from the record, and buildContent writes the edited text back,
 * creating any missing layers. Span offsets are kept as they are when the text is edited.
 */
package com.valrivex.ui.widget;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chunk.Binding;
import app.chunk.Bundle2;
import app.chunk.RecordContainer;
import app.chunk.TileHeader;

import com.valrivex.Service.Updater;
import com.valrivex.ui.page.WidgetEditor;

import org.json.JSONException;
import org.json.JSONObject;

public class ParagraphWidget extends WidgetBase {

    public EditText editor;
    public TileHeader [] spans;
    public String text;
    public TextView textView;
    public RelativeLayout.LayoutParams layoutParams;

    public ParagraphWidget(android.support.v7.app.AppCompatActivity activity, Updater updater, long appId, WidgetListener listener) {
        super(activity, updater,appId, listener);
        visible = false;
        type = "Paragraph";
    }

    @Override
    public void restore(JSONObject json) throws JSONException {
        // Leaves text unchanged when the key is missing; createView later replaces text with the
        // bound record's name whenever a record is bound.
        if (json.has("text")) {
            text = json.getString("text");
        }
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    @Override
    public boolean hasOptions() {
        // Reports options only once createView has built a text view and that view shows nothing
        // but whitespace; before then it is false.
        return (textView != null && textView.getText().toString().trim().equals(""));
    }

    @Override
    public View createView() {
        Binding $content = content;

        // Nothing is built without a bound list record: the method returns null, and text and
        // spans keep their old values.
        if ($content != null && $content.header != null && $content.header.listRecord != null) {
            text = $content.header.listRecord.name;
            spans = $content.header.listRecord.items;
            SpannableStringBuilder builder = null;
            // Styles are applied only when there is text and at least one span header; otherwise
            // the text is shown plain.
            if (text != null && spans != null && spans.length > 0) {
                SpannableString string = new SpannableString(text);
                for (TileHeader span : spans) {
                    int end;
                    // A zero targetId stretches the span to the end of the text; otherwise
                    // targetId is a length added to the start offset, so sourceId 4 and targetId 3
                    // style characters 4 to 6.
                    if (span.targetId == 0) {
                        end = text.length();
                    } else {
                        end = span.targetId + span.sourceId;
                    }
                    CharacterStyle style;
                    // The first matching case wins, so a header with a color is never also a link
                    // or bold; a header that matches none of them and is not visible adds no
                    // style.
                    if (span.hasExtraA()) {
                        style = new ForegroundColorSpan(span.extraA * 255);
                    } else if (span.hasExtraB()) {
                        // Size is relative to the normal text size, so an extraB of 0 leaves it
                        // unchanged and 1 doubles it.
                        style = new RelativeSizeSpan(span.extraB + 1);
                    } else if (span.payload != null) {
                        style = new LinkSpan(this, span);
                    } else if (span.visible) {
                        style = new StyleSpan(Typeface.BOLD);
                    } else {
                        continue;
                    }
                    string.setSpan(style, span.sourceId, end, 0);
                }
                builder = new SpannableStringBuilder();
                builder.append(string);
            }
            textView = new TextView(activity);
            layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            if (text != null) {
                if (builder == null) {
                    textView.setText(text);
                } else {
                    textView.setText(builder, TextView.BufferType.SPANNABLE);
                    // Passes taps to the link spans.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            return textView;
        }
        return null;
    }

    @Override
    public View createEditView() {
        return null;
    }

    @Override
    public void showEditor() {
        // Here super.editor is the hosting editor page, while this class's editor field is the
        // EditText created below; they are different objects.
        TabLayout.Tab tab = super.editor.tabs.newTab();
        tab.setText("متن");
        super.editor.tabs.addTab(tab);
        LinearLayout layout = new LinearLayout(super.editor);
        layout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        CardView parent = new CardView(super.editor);
        LinearLayout body = new LinearLayout(super.editor);
        body.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        body.setOrientation(LinearLayout.VERTICAL);
        parent.addView(body);
        layout.addView(parent);
        LinearLayout titleRow = new LinearLayout(super.editor);
        titleRow.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(super.editor);
        title.setText("متن");
        titleRow.addView(title);
        body.addView(titleRow);
        // The EditText must exist before bindContent runs, because bindContent writes the current
        // name into it.
        editor = new EditText(super.editor);
        body.addView(editor);
        bindContent(content);
        super.editor.tabContent.addView(layout);
    }

    @Override
    public void onEditorResult(WidgetEditor host, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void bindContent(Binding content) {
        this.content = content;
        // Needs showEditor to have created the EditText; the name is copied only when every layer
        // down to it is non-null, otherwise the field keeps what it holds.
        if (this.content != null && this.content.header != null && this.content.header.listRecord != null && this.content.header.listRecord.name != null) {
            this.editor.setText(this.content.header.listRecord.name);
        }
    }

    @Override
    public void refresh() {

    }


    @Override
    public Binding buildContent() {
        // Creates each missing layer in turn, so this works from a null content; a newly created
        // list record gets an empty span array, while an existing one keeps its spans.
        if (content == null) {
            content = new Binding();
        }
        if (content.header == null) {
            content.header = new RecordContainer();
        }
        if (content.header.listRecord == null) {
            content.header.listRecord = new RecordContainer.ListRecord();
            content.header.listRecord.items = new TileHeader[0];
        }
        content.header.listRecord.name = editor.getText().toString();
        // The trailer is replaced with a fresh Bundle2 on every call, dropping whatever the
        // previous trailer held.
        content.trailer = new Bundle2();
        return content;
    }

}
