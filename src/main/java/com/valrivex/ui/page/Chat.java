/*
 * Activity that shows one conversation, picked by a channel, chat or user id from the launching
 * intent. onCreate checks the ids and binds and starts the Updater service. loadData sends a
 * single info request, and each reply callback stores its result in a field before handing UI work
 * to runOnUiThread. initContent builds the whole view tree in code and reads chatInfo and
 * sessionInfo, so whatever those hold when it runs decides which views appear. A picked image is
 * re-encoded as PNG and uploaded, and onDigest then sends the returned digest as a chat message.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.chunk.Binding;
import app.chunk.Bundle2;
import app.chunk.DigestChunk;
import app.chunk.Element;
import app.chunk.FileEntry2;
import app.chunk.HeaderBlock;
import app.chunk.NamedRecord;
import app.chunk.RecordBlock;
import app.chunk.RecordContainer;
import app.chunk.RpcClient;
import app.chunk.SectionParser;
import app.chunk.TableHeader;
import app.chunk.NamedBlock;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ChatItemAdapter;
import com.valrivex.ui.configure.Configure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class Chat extends BaseServiceActivity implements RpcClient.ChannelInfoListener,
        RpcClient.ChatInfoListener, RpcClient.ChatRefreshListener, RpcClient.UserInfoListener,
        RpcClient.EventListener, RpcClient.PageDataListener, RpcClient.UserErrorListener,
        RpcClient.WidgetListener, RpcClient.UploadListener, Updater.PacketListener, RpcClient.LeaveListener {
    /**
     * Zero means "not given", and loadData and onCreate treat channelId and userId the same way.
     */
    int chatId;
    private int userId;
    private int channelId;
    /**
     * Set by onNamedRecord; initContent uses its title only when chatInfo is null.
     */
    private NamedRecord channelInfo;
    /**
     * Set by onFileEntry. It decides the title, the menu items, whether the input card or the join
     * button shows, and the member-count subtitle.
     */
    private FileEntry2 chatInfo;
    /**
     * Set by onRecordBlock before its UI task is posted.
     */
    private RecordBlock chatData;
    ChatItemAdapter adapter;
    Toolbar toolbar2;
    EditText messageInput;
    Button joinButton;
    /**
     * Set in onSectionLoaded; its extraFlags decide whether initContent adds the second toolbar.
     */
    private HeaderBlock sessionInfo;
    private LinearLayoutManager layoutManager;
    private RecyclerView recycler;
    private Menu menu;
    CardView inputCard;
    /**
     * Becomes true the first time showConnectingView adds items, so later calls add nothing.
     */
    private boolean menuAdded;
    /**
     * Set by onTableHeader; its blocks are the adapter's data in hideProgressDialog.
     */
    private TableHeader header;

    @Override
    public void loadData() {
        // Only one request goes out, in priority order channel, chat, user. For example, channelId
        // 5 with chatId 9 sends only the channel info request.
        if (channelId != 0)
            updater.messageSender.sendChannelInfo(appId, channelId, null, null, this);
        else if (chatId != 0)
            updater.messageSender.sendChatInfo(appId, chatId, null, null, this);
        else if (userId != 0)
            updater.messageSender.sendUserInfo(appId, userId, null, null, this);
    }

    @Override
    public void onChannelError(final Request request, Request.RequestError error, Object data) {
        runOnUiThread(new ChannelErrorTask(Chat.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the image picker
        if (requestCode == 3113) {
            if (resultCode == RESULT_OK) {
                // A missing result intent ends the handler with no upload and no message.
                if (data == null)
                    return;

                Uri selectedimg = data.getData();
                String filename = new File(selectedimg + "").getName();

                if (selectedimg == null)
                    return;

                try {
                    // The image is decoded into a full bitmap and re-encoded as PNG. PNG is
                    // lossless, so the quality argument of 100 has no effect.
                    Bitmap b = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedimg);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    byte[] imgData = stream.toByteArray();
                    // The reply arrives in onDigest on success or in onUploadError on failure.
                    updater.messageSender.sendImageUpload(appId, filename, imgData, null, null, this);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed read shows a toast and sends nothing.
                    Toast.makeText(this, "خواندن تصویر ممکن نیست.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // An appId of 0 counts as missing, so the activity finishes before any service is bound.
        appId = intent.getLongExtra("appId", 0);
        if (appId == 0) {
            finish();
            return;
        }

        channelId = intent.getIntExtra("channelId", 0);
        chatId = intent.getIntExtra("chatId", 0);
        userId = intent.getIntExtra("userId", 0);
        // With no usable id there is nothing to load, so the user gets a toast and the activity
        // closes.
        if (channelId == 0 && chatId == 0 && userId == 0) {
            Toast.makeText(this, "هیچ شناسه ای تعریف نشده است.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // startService runs alongside bindService, so the service keeps running after onDestroy
        // unbinds it.
        serviceConnection = new ChatServiceConnection(this);
        Intent intent1 = new Intent(this, Updater.class);
        // updater is reset here; onDestroy checks it for null before removing listeners.
        updater = null;
        bindService(intent1, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent1);

        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

    }

    final void hideProgressDialog() {
        // Needs header from onTableHeader and recycler from initContent; if either is still null
        // this throws.
        adapter = new ChatItemAdapter(this, header.blocks);

        layoutManager = new LinearLayoutManager(this);

        // Reverse layout together with stack-from-end draws adapter position 0 at the bottom and
        // fills the list upward.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        layoutManager.scrollToPosition(3);
    }

    private void showConnectingView() {
        // Items are added at most once, because several callbacks call this and menuAdded blocks
        // duplicates. Nothing is added until chatInfo is set, since its shared flag is read below.
        if (menu == null || menuAdded || chatInfo == null)
            return;

        menuAdded = true;

        // Only shared chats get the leave item. Its id 0xeed makes onOptionsItemSelected send a
        // leave request.
        if (this.chatInfo.shared) {
            menu.add(0, 0xeed, 1, "ترک گروه").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        // Order 99 against order 1 places the settings item after the leave item when both exist.
        menu.add(0, 0x22d2, 99, "تنظیمات").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so that a chatInfo arriving after this call can still add its items
        // through showConnectingView.
        this.menu = menu;
        showConnectingView();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updater may still be null if the service never connected, so listeners are removed only
        // when it exists.
        if (updater != null) {
            updater.removeStatusListener(this);
            updater.removePacketListener(this);
        }
        // serviceConnection stays null when onCreate returned early, and then nothing is unbound.
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning false for the activity-launching items skips the superclass handler. The leave
        // item falls through to it after sending its request.
        if (id == 0x12ca) {
            Intent intent = new Intent(this, Configure.class);
            intent.putExtra("appId", appId);
            startActivity(intent);
            return false;
        } else if (id == 0xeed) {
            // The outcome arrives in onLeft or onLeaveError.
            updater.messageSender.sendLeaveChat(appId, chatId, null, null, this);
        } else if (id == 0x22d2) {
            Intent intent = new Intent(this, ChatManage.class);
            intent.putExtra("appId", appId);
            intent.putExtra("chatId", chatId);
            // onActivityResult reacts only to 3113, so this result is not handled there.
            startActivityForResult(intent, 0x22d2);
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onJoined(Request request) {
        runOnUiThread(new ChatShowHide(this));
    }

    @Override
    public void onCreateError(Request request, Request.RequestError error, Object data) {

    }

    @Override
    public void onChatInfoError(Request request, Request.RequestError error, Object data) {
        runOnUiThread(new ChatInfoError(this));
    }

    @Override
    public void onMembershipError(Request request, Request.RequestError error, Object data) {
        runOnUiThread(new ChatMembershipError(this));
    }

    @Override
    public void onUserInfoError(Request request, Request.RequestError error, Object data) {
        runOnUiThread(new ChatUserInfoError(this));
    }

    @Override
    public void onPostListError(Request request, Request.RequestError error, Object data) {
        runOnUiThread(new ChatPostListError(this));
    }

    @Override
    public void onLeaveError(Request request, Request.RequestError error, Object data) {
        runOnUiThread(new ChatErrorToastTask(this, error, data));
    }


    @Override
    public void onPageLoadFailed(Request request, Request.RequestError error, Object data) {
        runOnUiThread(new ChatErrorFinishRunnable(this));
    }

    @Override
    public void onPacket(long appId, int channelId, int type, NamedBlock section) {
        // Every pushed packet's section goes to the UI thread to be added; the other parameters
        // are not read here.
        runOnUiThread(new ChatItemAddRunnable(this, section));
    }

    @Override
    public void onCreated(Request request, int count) {

    }

    @Override
    public void onElementLoaded(Request request, Element element) {
        // menuModel is assigned before the UI task is posted, so the task already sees the new
        // value.
        menuModel = element.body;
        // Replies arrive on the connection's thread; views are built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectingView();
                setupDrawer();
            }
        });
    }

    @Override
    public void onSectionLoaded(Request request, SectionParser data) {
        // A reply without an item section closes the page through ChatFinishRunnable.
        if (data.itemSection == null) {
            runOnUiThread(new ChatFinishRunnable(this));
            return;
        }
        sessionInfo = data.itemSection.entry;
        // With a timeout, the timeout value is sent as the element to fetch. The reply reaches
        // onElementLoaded or onElementError, and both rebuild the menu.
        if (sessionInfo.hasTimeout())
            updater.messageSender.fetchElement(appId, data.itemSection.entry.timeout, null, null, this);
        else
            runOnUiThread(new ChatRefreshRunnable(this));
    }

    @Override
    public void onTableHeader(Request request, TableHeader header) {
        // Stored before posting so that hideProgressDialog can read header.blocks.
        this.header = header;
        runOnUiThread(new ChatRefresh(this));
    }

    @Override
    public void onNamedRecord(Request request, NamedRecord namedRecord) {
        // Stored before posting so that initContent can fall back to its title.
        this.channelInfo = namedRecord;
        runOnUiThread(new ChatRefreshTask(this));
    }

    @Override
    public void onDigest(Request request, DigestChunk ack) {
        // Send the uploaded file's id as a chat message
        Binding[] bindings = {new Binding()};
        // Builds one binding whose header carries the digest as its id record, with an empty
        // trailer. Together with the empty text, the message holds only the attachment.
        bindings[0].header = new RecordContainer();
        bindings[0].header.idRecord = new RecordContainer.IdRecord();
        bindings[0].header.idRecord.id = ack.digest;
        bindings[0].trailer = new Bundle2();
        updater.messageSender.sendChatMessage(appId, chatId, "", bindings, null, null, this);
    }

    @Override
    public void initContent() {
        // All three ids go in, zeros included, with the arguments 0 and 30. Replies come back
        // through this listener.
        updater.messageSender.sendMessageListRequest(appId, channelId, chatId, userId, 0, 30, null, null, this);

        // chatInfo's name wins over channelInfo's title; with neither set, the title stays as it
        // was.
        if (chatInfo != null)
            setTitle(chatInfo.name);
        else if (channelInfo != null)
            setTitle(channelInfo.title);

        // contentLayout is the root, and containerLayout is a vertical column inside it holding
        // toolbar, list, input card and join button in that order.
        contentLayout = new RelativeLayout(this);

        {
            containerLayout = new LinearLayout(this);
            containerLayout.setOrientation(LinearLayout.VERTICAL);
            containerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
            ));
            contentLayout.addView(containerLayout);
        }

        // The second toolbar is shown by default. Only an explicit checked flag hides it, and a
        // missing level at any depth keeps the default, as does a missing sessionInfo (a channel).
        boolean show_toolbar2 = true;
        // Each level is checked for null in turn, so a missing level leaves the default of true.
        if (sessionInfo != null && sessionInfo.extraFlags != null)
            if (sessionInfo.extraFlags.extra != null)
                if (sessionInfo.extraFlags.extra.hasChecked())
                    show_toolbar2 = sessionInfo.extraFlags.extra.checked;

        // The toolbar is built only from API 21. On older devices toolbar2 stays null, and the
        // same condition guards setSupportActionBar below.
        if (show_toolbar2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppBarLayout appBarLayout = new AppBarLayout(this);
            toolbar2 = new Toolbar(this);
            appBarLayout.addView(toolbar2);
            containerLayout.addView(appBarLayout);
            toolbar2.setOnClickListener(new ChatDetailClickListener(this));
        }

        recycler = new RecyclerView(this);
        // Height 0 with weight 1 makes the list take all the height the other children leave.
        recycler.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1
        ));
        containerLayout.addView(recycler);

        inputCard = new CardView(this);
        inputCard.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        ) {{
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Margins are given in dp and converted with dpToPixels, so the spacing looks the same
            // across screen densities.
            setMargins((int) dpToPixels(5), (int) dpToPixels(2), (int) dpToPixels(5), (int) dpToPixels(4));
        }});

        inputCard.setPadding((int) dpToPixels(2), (int) dpToPixels(2), (int) dpToPixels(2), (int) dpToPixels(2));
        {
            LinearLayout l2 = new LinearLayout(this);
            l2.setOrientation(LinearLayout.HORIZONTAL);
            // The button row is fixed at 60 dp high.
            l2.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) dpToPixels(60)
            ));
            inputCard.addView(l2);

            {
                Button b = new Button(this);
                b.setOnClickListener(new ChatAttachClickListener(this));
                b.setText("تصویر");
                l2.addView(b);
            }

            {
                Button b = new Button(this);
                b.setText("Emoj");
                l2.addView(b);
                b.setOnClickListener(new ChatNoOpClickListener(this));

            }

            {
                Button b = new Button(this);
                b.setOnClickListener(new ChatSendClickListener(this));
                b.setText("ارسال");
                l2.addView(b);
            }

            // The text field is added after the three buttons, so it sits last in the row.
            messageInput = new EditText(this);

            messageInput.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            ));
            l2.addView(messageInput);

        }
        containerLayout.addView(inputCard);

        // The input card and the join button are always in opposite states. The input card shows
        // when the chat is readOnly or shared, otherwise the join button shows. Without chatInfo
        // the join button shows.
        if (chatInfo != null && (chatInfo.readOnly || chatInfo.shared))
            inputCard.setVisibility(View.VISIBLE);
        else
            inputCard.setVisibility(View.GONE);

        // The join button is added below the input card, and the check that follows shows exactly
        // one of the two.
        joinButton = new Button(this);
        joinButton.setText("عضویت");
        joinButton.setOnClickListener(new ChatRetryClickListener(this));
        containerLayout.addView(joinButton);

        if (chatInfo != null && (chatInfo.readOnly || chatInfo.shared))
            joinButton.setVisibility(View.GONE);
        else
            joinButton.setVisibility(View.VISIBLE);
        setContentView(contentLayout);

        // Same condition as when toolbar2 was created, so toolbar2 is never null here.
        if (show_toolbar2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSupportActionBar(toolbar2);
            // The subtitle is a fixed label followed by chatInfo.offset, so an offset of 12 ends
            // the subtitle with "12".
            if (getSupportActionBar() != null && chatInfo != null)
                getSupportActionBar().setSubtitle("تعداد اعضا: " + Integer.valueOf(chatInfo.offset).toString());
        }

    }

    @Override
    public void onFileEntry(Request request, FileEntry2 entry) {
        // chatInfo is stored before the check, so later UI tasks and the menu can read it on both
        // branches.
        chatInfo = entry;
        // A non-zero sequence triggers another request; a zero sequence goes straight to
        // ChatMissingRunnable.
        if (chatInfo.sequence != 0)
            updater.messageSender.sendSequenceRequest(appId, chatInfo.sequence, null, null, this);
        else
            runOnUiThread(new ChatMissingRunnable(this));
    }

    @Override
    public void onRecordBlock(Request request, RecordBlock block) {
        // Stored before the UI task is posted so that the task can read it.
        chatData = block;
        runOnUiThread(new ChatReloadTask(this));

    }

    @Override
    public void onUploadError(Request request, Request.RequestError error, Object data) {
        runOnUiThread(new ChatUploadErrorToast(this));
    }

    @Override
    public void onLeft(Request request) {
        runOnUiThread(new ChatCloseRunnable(this));
    }

    @Override
    public void onElementError(Request request, Request.RequestError error, Object data) {
        // Even when the element fetch fails, the menu and the content are still built, only
        // without the element.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectingView();
                initContent();
            }
        });
    }
}
