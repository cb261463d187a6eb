/*
 * Shows a video preview on a page and offers a gallery picker in the editor. createView takes the
 * byte key from the content's keyRecord, keeps it in videoData and returns the preview view. Along
 * the way, loadMedia requests the matching block with this widget as CartCallback. showEditor adds
 * a video tab whose button goes to VideoPickListener. When the result code is 322 and OK,
 * onEditorResult puts the picked video URI into pickerVideo.
 */
package com.valrivex.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.VideoView;

import app.chunk.Binding;
import app.chunk.Block2;
import app.chunk.RpcClient;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.WidgetEditor;

import org.json.JSONObject;

public class VideoWidget extends WidgetBase implements RpcClient.CartCallback {

    /**
     * Created only in showEditor and null until then, which is why onEditorResult checks it.
     */
    public VideoView pickerVideo;
    /**
     * Built once in the constructor with a fixed 300dp height and 10dp top and bottom margins;
     * createView returns this same instance on every call.
     */
    public VideoView previewVideo;
    public LinearLayout.LayoutParams previewParams;

    /**
     * Once set, it is kept, because createView copies the key from content only while this is
     * null.
     */
    byte[] videoData;

    public VideoWidget(android.support.v7.app.AppCompatActivity host, Updater updater, long l, WidgetListener listener) {
        super(host, updater, l, listener);
        previewVideo = new VideoView(host);
        previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) dpToPx(300));
        previewParams.topMargin = (int) dpToPx(10);
        previewParams.bottomMargin = previewParams.topMargin;
        previewVideo.setLayoutParams(previewParams);
    }

    @Override
    public void bindContent(Binding newContent) {

    }

    @Override
    public void onEditorResult(WidgetEditor editor, int requestCode, int resultCode, Intent data) {
        // 322 must match the request code used when starting the picker.
        if (requestCode == 322 && resultCode == Activity.RESULT_OK) {
            // An OK result that carries no intent is ignored.
            if (data == null) return;
            Uri uri = data.getData();
            if (pickerVideo != null)
                pickerVideo.setVideoURI(uri);
        }
    }

    @Override
    public void restore(JSONObject json) {

    }

    @Override
    public boolean hasOptions() {
        return false;
    }

    @Override
    public View createView() {
        if (content != null && content.header != null && content.header.keyRecord != null) {
            if (videoData == null) videoData = content.header.keyRecord.key;
        }

        // Missing data returns no view only at position 0; at any other position the empty preview
        // is still returned. For example, position 2 with no key gives previewVideo and sends no
        // request.
        if (videoData == null && position == 0) {
            return null;
        }
        loadMedia();
        return previewVideo;
    }

    @Override
    public Binding buildContent() {
        return null;
    }

    @Override
    public View createEditView() {
        return null;
    }

    @Override
    public void showEditor() {
        ScrollView scrollView = new ScrollView(editor);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);

        LinearLayout linearLayout = new LinearLayout(editor);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Nesting runs scroll view, column, card, inner column, then the button row and
        // pickerVideo, in that order.
        CardView cardView = (CardView) new CardView(editor);

        LinearLayout l = new LinearLayout(editor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.setLayoutParams(params);
        l.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(l);

        linearLayout.addView(cardView);

        TabLayout.Tab tab = editor.tabs.newTab();
        tab.setText("ویدئو");
        editor.tabs.addTab(tab);

        // Header with browse button
        LinearLayout l2 = new LinearLayout(editor);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l2.setLayoutParams(params);
        l2.setOrientation(LinearLayout.HORIZONTAL);

        Button browseBtn = new Button(editor);
        browseBtn.setText("انتخاب از گالری");
        browseBtn.setOnClickListener(new VideoPickListener(this));
        l2.addView(browseBtn);

        l.addView(l2);

        pickerVideo = new VideoView(editor);
        l.addView(pickerVideo);

        scrollView.addView(linearLayout);
        editor.tabContent.addView(scrollView);
        // The tab's content starts hidden and shows nothing until it is made visible.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void refresh() {

    }

    public void loadMedia() {
        // With no key, no request is sent and the preview stays as it is.
        if (videoData == null) {
            int position = this.position;
        } else {
            // The reply comes to onBlockLoaded through the CartCallback.
            updater.messageSender.requestBlock(appId, videoData, null, null, this);
        }
    }

    @Override
    public void onBlockLoaded(Request args, Block2 data) {

    }

    @Override
    public void onRequestFailed(Request args, Request.RequestError error, Object resultContainer) {

    }
}
