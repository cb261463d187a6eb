/*
 * Renders one chat message as a card and loads an attached image asynchronously. build creates the
 * card and its vertical container, adding a label text view only if a message with a non-empty
 * label was already bound; bind writes into that container, so build must run first. bind shows
 * the first binding with a header, as text or as an image fetched through requestBlock, and
 * onBlockLoaded decodes the reply and posts BitmapUpdater to the UI thread. pendingCallback ties
 * each reply to the bind that asked for it, so a rebound view ignores older replies.
 */
package com.valrivex.ui.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chunk.Binding;
import app.chunk.Block2;
import app.chunk.NamedBlock;
import app.chunk.RecordContainer;
import app.chunk.RpcClient;

import com.valrivex.Service.Request;
import com.valrivex.ui.holder.ChatItemHolder;
import com.valrivex.ui.page.Chat;

public class MessageView implements RpcClient.CartCallback {
    private  NamedBlock message;
    private Chat chat;
    private CardView card;
    private ChatItemHolder.Listener listener;
    int position;
    Bitmap bitmap;
    LinearLayout container;
    TextView textView;
    ImageView imageView;
    /**
     * Volatile because bind writes it while replies may compare against it from another thread;
     * only the wrapper stored here passes its results on.
     */
    private volatile RpcClient.CartCallback pendingCallback;

    public MessageView(Chat chat) {
        this.chat = chat;
    }

    public View build() {

        this.card = new CardView(this.chat);
        this.card.setRadius(this.chat.dpToPixels(5));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) this.chat.dpToPixels(5), (int) this.chat.dpToPixels(5), (int) this.chat.dpToPixels(5), (int) this.chat.dpToPixels(5));
        this.card.setLayoutParams(layoutParams);
        this.card.setContentPadding((int) this.chat.dpToPixels(10), (int) this.chat.dpToPixels(10), (int) this.chat.dpToPixels(10), (int) this.chat.dpToPixels(10));
        this.container = new LinearLayout(this.chat);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.card.addView(this.container);
        if (!(this.message == null || this.message.label == null || this.message.label.equals(""))) {
            this.textView = new TextView(this.chat);
            this.textView.setText(this.message.label);
            this.container.addView(this.textView);
        }
        return this.card;
    }

    public void bind(int position, NamedBlock namedBlock) {
        this.position = position;
        this.message = namedBlock;
        // Clearing it first means a reply still in flight for the previous message is dropped even
        // if this message has no image.
        this.pendingCallback = null;
        // Only the first binding that has a header is shown
        for (Binding fromBinding : namedBlock.bindings) {
            if (fromBinding.header == null) {
                continue;
            }
            LinearLayout linearLayout = new LinearLayout(this.chat);
            RecordContainer header = fromBinding.header;
            TextView textView;
            // A listRecord wins over an idRecord when a header has both.
            if (header.listRecord != null) {
                textView = new TextView(this.chat);
                textView.setText(fromBinding.header.listRecord.name);
                linearLayout.addView(textView);
            } else if (header.idRecord != null) {
                this.imageView = new ImageView(this.chat);
                linearLayout.addView(this.imageView);
                // The result comes back through onResponse on this object, which sets the image on
                // this.imageView, as long as no later bind has replaced the request.
                RpcClient.CartCallback callback = new RpcClient.CartCallback() {
                    @Override
                    public void onBlockLoaded(Request request, Block2 block2) {
                        // Identity check: a reply is forwarded only while this wrapper is still
                        // the one the latest bind stored.
                        if (MessageView.this.pendingCallback == this) {
                            MessageView.this.onBlockLoaded(request, block2);
                        }
                    }

                    @Override
                    public void onRequestFailed(Request request, Request.RequestError requestError, Object obj) {
                        if (MessageView.this.pendingCallback == this) {
                            MessageView.this.onRequestFailed(request, requestError, obj);
                        }
                    }
                };
                this.pendingCallback = callback;
                this.chat.updater.messageSender.requestBlock(this.chat.appId, fromBinding.header.idRecord.id, null, null, callback);
            } else {
                textView = new TextView(this.chat);
                textView.setText("Unknow type");
                linearLayout.addView(textView);
            }
            // The container is cleared only when a header binding exists; if none has one, this is
            // never reached and the old views, such as the label, stay.
            this.container.removeAllViews();
            this.container.addView(linearLayout);
            this.container.getChildCount();
            return;
        }
    }

    @Override
    public void onBlockLoaded(Request request, Block2 block2) {
        // Replies without a sealed block are ignored; decodeByteArray returns null for undecodable
        // bytes, which would clear the image.
        if (block2.sealed != null) {
            this.bitmap = BitmapFactory.decodeByteArray(block2.sealed.body, 0, block2.sealed.body.length);
            // Decoding runs on whatever thread delivers the reply; only setting the view is moved
            // to the UI thread, where views must be touched.
            this.chat.runOnUiThread(new BitmapUpdater(this));
        }
    }

    @Override
    public void onRequestFailed(Request request, Request.RequestError requestError, Object obj) {
    }

    public void setListener(ChatItemHolder.Listener listener) {
        this.listener = listener;
    }
}
