/*
 * Shows one image fetched by its id and lets an editor replace it with a picture from the gallery.
 * createView or bindContent asks the message sender for the image block; the loaded, updated and
 * done callbacks all pass the reply to decodeResponse, which decodes the bytes into a bitmap and
 * posts it to the main image and the editor preview on the UI thread. A picked picture is shown in
 * the preview, compressed to PNG and uploaded with this widget as callback; a received digest
 * becomes imageBytes, which buildContent stores as the record id.
 */
package com.valrivex.ui.widget;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.chunk.Binding;
import app.chunk.Block2;
import app.chunk.Bundle2;
import app.chunk.DigestChunk;
import app.chunk.Envelope3;
import app.chunk.RecordContainer;
import app.chunk.RpcClient;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.WidgetEditor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class PhotoWidget extends WidgetBase implements
        RpcClient.CartCallback,
        RpcClient.BlobCallback,
        RpcClient.ResultCallback,
        RpcClient.ErrorCallback
{

    public ImageView imageView;
    /**
     * Id of the image to fetch; it is set from the bound record, from a received digest, or by a
     * parent widget before createView.
     */
    public byte[] imageBytes;
    public Bitmap bitmap;
    public ViewGroup.MarginLayoutParams layoutParams;
    public ImageView previewView;
    public boolean preferHaLoad;
    public boolean useErrorCallback;

    public PhotoWidget(android.support.v7.app.AppCompatActivity activity, Updater updater, long appId, WidgetListener listener) {
        super(activity, updater, appId, listener);
        // CENTER_CROP fills the view and trims whichever side of the image overflows it.
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Default size is full width and 300 dp tall, with 10 dp above and below; parent widgets
        // replace these params with their own.
        layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, (int) dpToPx(300));
        layoutParams.topMargin = (int) dpToPx(10);
        layoutParams.bottomMargin = layoutParams.topMargin;
        imageView.setLayoutParams(layoutParams);
        preferHaLoad = false;
        useErrorCallback = false;
    }

    /**
     * Decodes only replies whose sealed header carries a flagged record; the views are set through
     * runnables on the UI thread, because Android views may only be changed there.
     */
    private void decodeResponse(Block2 message) {
        if (message.sealed != null && message.sealed.header != null) {
            if (message.sealed.header.flaggedRecord != null) {
                bitmap = BitmapFactory.decodeByteArray(message.sealed.body, 0, message.sealed.body.length);
                if (imageView != null) {
                    activity.runOnUiThread(new SetFirstImageRunnable(this));
                }
                if (previewView != null) {
                    activity.runOnUiThread(new SetSecondImageRunnable(this));
                }
            } else {
                Envelope3.ValueRecord valueRecord = message.sealed.header.valueRecord;
            }
        }
    }

    public void setImageLayout(RelativeLayout.LayoutParams params) {
        layoutParams = params;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void restore(JSONObject json) {

    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean hasOptions() {
        return false;
    }

    @Override
    public View createView() {
        // An id already in imageBytes wins over the bound record's id, so a parent that preset the
        // bytes keeps its choice.
        if (content != null && content.header != null && content.header.idRecord != null && imageBytes == null) {
            imageBytes = content.header.idRecord.id;
        }
        // Clears any earlier bitmap before the new request is sent.
        bitmap = null;
        requestImage();
        return imageView;
    }

    @Override
    public View createEditView() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void showEditor() {
        ScrollView scrollView = new ScrollView(editor);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        LinearLayout layout = new LinearLayout(editor);
        layout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        CardView parent = new CardView(editor);
        LinearLayout body = new LinearLayout(editor);
        body.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        body.setOrientation(LinearLayout.VERTICAL);
        parent.addView(body);
        layout.addView(parent);
        TabLayout.Tab tab = editor.tabs.newTab();
        tab.setText("تصویر");
        editor.tabs.addTab(tab);
        LinearLayout line = new LinearLayout(editor);
        line.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        line.setOrientation(LinearLayout.HORIZONTAL);
        Button ok = new Button(editor);
        ok.setText("انتخاب از گالری");
        ok.setOnClickListener(new GalleryClickListener(this));
        line.addView(ok);
        body.addView(line);
        previewView = new ImageView(editor);
        body.addView(previewView);
        bindContent(content);
        scrollView.addView(layout);
        editor.tabContent.addView(scrollView);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onEditorResult(WidgetEditor host, int requestCode, int resultCode, Intent data) {
        // Acts only on a successful result for request code 421; a missing intent or a missing URI
        // ends the method without any change.
        if (requestCode == 421 && resultCode == Activity.RESULT_OK) {
            if (data == null) { return; }
            Uri imageUri = data.getData();
            String saveName = new File("" + imageUri).getName();
            if (imageUri == null) { return; }
            try {
                // If the picked image cannot be read, the catch below shows the upload error toast
                // instead.
                Bitmap selectedImage = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
                if (previewView != null) {
                    previewView.setImageBitmap(selectedImage);
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 does not change the output
                // bytes.
                selectedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] imageData = stream.toByteArray();
                Request task = new Request();
                // This widget receives the upload callbacks: an upload error shows a toast, and a
                // digest reply is stored in imageBytes for buildContent.
                updater.messageSender.uploadFile(appId, saveName, imageData, null, task, this);
            } catch (IOException e) {
                activity.runOnUiThread(new ImageUploadErrorToast(this));
            }
        }
    }

    /**
     * preferHaLoad is checked first, so it wins if both flags are set. With both false, the
     * plain requestBlock is used. Nothing is requested while imageBytes is null.
     */
    public void requestImage() {
        if (imageBytes != null) {
            if (preferHaLoad) {
                updater.messageSender.fetchFileForResult(appId, imageBytes, null, null, this);
            } else if (useErrorCallback) {
                updater.messageSender.fetchFileForError(appId, imageBytes, null, null, this);
            } else {
                updater.messageSender.requestBlock(appId, imageBytes, null, null, this);
            }
        } else {
            int slot = position;
        }
    }

    @Override
    public void bindContent(Binding content) {
        this.content = content;
        // Asks for the bound record's image directly with requestBlock, whatever the two
        // preference flags say, and does not copy the id into imageBytes.
        if (this.content != null && this.content.header != null && this.content.header.idRecord != null && this.content.header.idRecord.id != null) {
            updater.messageSender.requestBlock(appId, this.content.header.idRecord.id, null, null, this);
        }
    }

    @Override
    public void onBlockLoaded(Request request, Block2 message) {
        decodeResponse(message);
    }

    @Override
    public void onDigestReceived(Request task, DigestChunk message) {
        // Replaces imageBytes with the digest, so the next buildContent or requestImage uses it.
        imageBytes = message.digest;
    }

    @Override
    public void onRequestFailed(Request request, Request.RequestError error, Object tag) {

    }

    @Override
    public void onMessageUpdated(Request request, Block2 message) {
        decodeResponse(message);
    }

    @Override
    public void onMessageDone(Request request, Block2 message) {
        decodeResponse(message);
    }

    @Override
    public void onTaskCancelled(Request request, Request.RequestError error, Object tag) {

    }

    @Override
    public void onTaskDone(Request request, Request.RequestError error, Object tag) {

    }

    @Override
    public void onUploadError(Request request, Request.RequestError error, Object tag) {
        activity.runOnUiThread(new ImageUploadErrorToast(this));
    }

    @Override
    public Binding buildContent() {
        // A trailer is created only together with a new Binding; an existing Binding keeps its own
        // trailer.
        if (content == null) {
            content = new Binding();
            content.trailer = new Bundle2();
        }
        if (content.header == null) {
            content.header = new RecordContainer();
        }
        if (content.header.idRecord == null) {
            content.header.idRecord = new RecordContainer.IdRecord();
        }
        // Always overwrites the id, so a null imageBytes clears the stored id.
        content.header.idRecord.id = imageBytes;
        return content;
    }

}
