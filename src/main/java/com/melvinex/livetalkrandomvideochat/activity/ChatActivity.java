/*
 * A one-to-one chat screen: it takes a QBChatDialog from the intent, loads the dialog's users and
 * then one page of history into a RecyclerView, and after that appends live messages as they
 * arrive. Control runs from onCreate to initChat, then loadDialogUsers, then loadChatHistory,
 * which builds the single ChatAdapter; incoming messages pass through ChatMessageListener to
 * showMessage and then into the adapter. A message with the special heart body is sent without
 * being saved, and both ends draw it as a floating heart instead of a row. The text watcher sends
 * typing notifications and typingListener shows or hides a label. On reconnection the history
 * offset and the adapter are reset and the dialog is joined again; onDestroy removes the listeners
 * that onCreate adds.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.sample.core.utils.Toaster;
import com.quickblox.users.model.QBUser;
import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.chat.TimeUtils;
import com.melvinex.livetalkrandomvideochat.chat.chat.ChatHelper;
import com.melvinex.livetalkrandomvideochat.chat.qb.QbChatDialogMessageListenerImp;
import com.melvinex.livetalkrandomvideochat.chat.qb.VerboseQbChatConnectionListener;
import com.melvinex.livetalkrandomvideochat.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import tyrantgit.widget.HeartLayout;

public class ChatActivity extends AppCompatActivity {
    private LinearLayoutManager layoutManager;
    private RecyclerView recycle_item;
    private EditText edit_chat_message;
    private TextView headertext,txttyping;
    private ImageView chatbutton,hearticon,frndProfileImage;
    private ProgressBar progress_dialogs;

    private QBChatDialog qbChatDialog;
    private ChatAdapter chatAdapter;
    /**
     * Each message delivered through ChatMessageListener has its id appended here.
     */
    private ArrayList<String> chatMessageIds;
    private ConnectionListener chatConnectionListener;
    private static final String EXTRA_DIALOG = "dialog";
    private ChatMessageListener chatMessageListener;
    /**
     * Read from the "opponentId" extra, defaulting to 0, and used only to build the profile image
     * URL.
     */
    private int opponentId;
    /**
     * True while no "is typing" notification is outstanding; the watcher sends a start only when
     * this flips from true to false, so a burst of keystrokes produces one start notification.
     */
    private boolean isstop=true;
    // Message body that stands for a heart; such messages are not saved to history
    private static final String HEART_MESSAGE="ht/-";
    private Random mRandom = new Random();
    private HeartLayout mHeartLayout;

    /**
     * Offset of the next history page passed to ChatHelper; it is advanced by one page per request
     * and reset to 0 on reconnection.
     */
    private int skipPagination = 0;
    /**
     * Gates the stop notification sent when the field becomes blank; it is set whenever a start
     * notification goes out.
     */
    private boolean typingbreak=true;

    /**
     * Both callbacks change txttyping only inside runOnUiThread; hiding uses INVISIBLE rather than
     * GONE, so the label keeps its space and the layout does not shift.
     */
    QBChatDialogTypingListener typingListener=new QBChatDialogTypingListener() {
        @Override
        public void processUserIsTyping(String s, Integer integer) {
            runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    txttyping.setText(getString(R.string.typing));
                    txttyping.setVisibility(View.VISIBLE);
                }
            });

        }

        @Override
        public void processUserStopTyping(String s, Integer integer) {
            runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    txttyping.setVisibility(View.INVISIBLE);
                }
            });
        }
    };
    /**
     * true sends "is typing", false sends "stopped typing"; connection errors are printed and
     * swallowed, so a dropped notification never reaches the text watcher.
     */
    public void sendTypingNotification(boolean isstart){
        try {
            if(isstart){
                qbChatDialog.sendIsTypingNotification();
            }else{
                qbChatDialog.sendStopTypingNotification();
            }

        } catch (XMPPException | SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only PRIVATE dialogs go on to load users and history; any other type shows a toast naming
     * the type and closes the activity.
     */
    private void initChat() {
        switch (qbChatDialog.getType()) {
            case PRIVATE:
                loadDialogUsers();
                break;

            default:
                Toaster.shortToast(String.format("%s %s", getString(R.string.chat_unsupported_type), qbChatDialog.getType().name()));
                finish();
                break;
        }
    }
    /**
     * Only PRIVATE dialogs get the reconnection handling; the error callback just defers to the
     * base listener.
     */
    private void initChatConnectionListener() {
        chatConnectionListener = new VerboseQbChatConnectionListener(this){
            @Override
            public void connectionClosedOnError(Exception e) {
                super.connectionClosedOnError(e);
            }

            @Override
            public void reconnectionSuccessful() {
                super.reconnectionSuccessful();
                skipPagination=0;
                switch (qbChatDialog.getType()) {
                    case PRIVATE:
                        // Clearing the adapter matters because loadChatHistory installs a list
                        // only when chatAdapter is null; with the old adapter kept, the reloaded
                        // first page would be ignored.
                        chatAdapter=null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                joinDialog();
                            }
                        });

                }
            }
        };
    }
    /**
     * On success the users and then the history are loaded again; on error nothing is done, so the
     * screen stays as it was.
     */
    private void joinDialog() {
        ChatHelper.getInstance().join(qbChatDialog, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                loadDialogUsers();

            }
            @Override
            public void onError(QBResponseException e) {
            }
        });
    }
    /**
     * Shows the progress bar, requests the page at skipPagination and advances the offset at once,
     * before either callback can run. For example, a first call requests offset 0 and leaves
     * skipPagination at one page; if that request fails, onError subtracts the page again, so
     * Retry asks for offset 0 once more.
     */
    private void loadChatHistory() {
        progress_dialogs.setVisibility(View.VISIBLE);
        ChatHelper.getInstance().loadChatHistory(qbChatDialog, skipPagination, new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> messages, Bundle args) {
                // The page is reversed before it becomes the adapter's list, whose end is where
                // live messages are appended and where setStackFromEnd anchors the view.
                Collections.reverse(messages);
                // A page is shown only when no adapter exists yet; after that the adapter keeps
                // its list and grows only through notifyData.
                if (chatAdapter == null) {
                    progress_dialogs.setVisibility(View.GONE);
                    chatAdapter = new ChatAdapter(ChatActivity.this, messages);
                    recycle_item.setAdapter(chatAdapter);
                }
            }

            @Override
            public void onError(QBResponseException e) {
                // Takes back the step added below, so a failed page is requested again at the same
                // offset when Retry is tapped.
                skipPagination=skipPagination-ChatHelper.CHAT_HISTORY_ITEMS_PER_PAGE;
                progress_dialogs.setVisibility(View.GONE);
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.check_connection), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadChatHistory();
                            }
                        })
                        .show();
            }
        });
        // Runs synchronously right after the request is started, so it always precedes the
        // onSuccess or onError callback.
        skipPagination += ChatHelper.CHAT_HISTORY_ITEMS_PER_PAGE;
    }
    /**
     * The returned user list is not kept here; success only triggers loading the history, and
     * failure offers a Retry that calls this method again.
     */
    private void loadDialogUsers() {
        ChatHelper.getInstance().getUsersFromDialog(qbChatDialog, new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> users, Bundle bundle) {
                loadChatHistory();
            }
            @Override
            public void onError(QBResponseException e) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.check_connection), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDialogUsers();
                            }
                        })
                        .show();

            }
        });
    }
    /**
     * Each channel comes from nextInt(255), so it lies between 0 and 254.
     */
    private int randomColor() {
        return Color.rgb(mRandom.nextInt(255), mRandom.nextInt(255), mRandom.nextInt(255));
    }
    /**
     * Heart messages go out unsaved and are not added to the list, since the sender's own
     * animation is started by the heart button. Text messages are saved to history, added to the
     * list at once and the input is cleared. A SmackException from sending shows a toast.
     */
    private void sendChatMessage(String textMsg, QBAttachment attachment) {
        QBChatMessage chatMessage = new QBChatMessage();

        chatMessage.setBody(textMsg);
        // Stored in seconds; onBindViewHolder multiplies by 1000 to get milliseconds back.
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        try {
            if(textMsg.equals(HEART_MESSAGE)){
                chatMessage.setSaveToHistory(false);
                qbChatDialog.sendMessage(chatMessage);
            }else{
                chatMessage.setSaveToHistory(true);
                qbChatDialog.sendMessage(chatMessage);
                showMessage(chatMessage);
                // Cleared only after sendMessage returns, so on a failed send the typed text stays
                // in the field for another try.
                edit_chat_message.setText("");
            }
        } catch (SmackException e) {
            Toaster.shortToast(R.string.chat_send_message_error);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatactivity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The dialog arrives serialized under "dialog" and must be bound to the chat service with
        // initForChat before listeners are added or messages are sent.
        qbChatDialog =(QBChatDialog) getIntent().getSerializableExtra(EXTRA_DIALOG);
        qbChatDialog.initForChat(QBChatService.getInstance());
        opponentId = getIntent().getIntExtra("opponentId", 0);
        chatMessageIds=new ArrayList<>();
        recycle_item=(RecyclerView)findViewById(R.id.recycle_item);
        recycle_item.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        // Stacking from the end keeps a short list next to the input box and the latest rows in
        // view.
        layoutManager.setStackFromEnd(true);
        recycle_item.setLayoutManager(layoutManager);
        edit_chat_message=(EditText)findViewById(R.id.edit_chat_message);
        headertext=(TextView)findViewById(R.id.headertext);
        txttyping=(TextView)findViewById(R.id.txttyping);
        chatbutton=(ImageView)findViewById(R.id.chatbutton);
        hearticon=(ImageView)findViewById(R.id.hearticon);
        frndProfileImage=(ImageView)findViewById(R.id.frndProfileImage);
        progress_dialogs=(ProgressBar)findViewById(R.id.progress_dialogs);
        mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        chatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so blank or whitespace-only input sends nothing.
                String messagetext=edit_chat_message.getText().toString().trim();
                if(!TextUtils.isEmpty(messagetext)){
                    sendChatMessage(messagetext,null);
                }
            }
        });
        hearticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heart is sent and also drawn here in a random colour; the receiving side
                // draws it in red through showMessage.
                sendChatMessage(HEART_MESSAGE,null);
                mHeartLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mHeartLayout.addHeart(randomColor());
                    }
                });

            }
        });

        headertext.setText(qbChatDialog.getName());
        edit_chat_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A non-blank field sends a start only if none is outstanding; a blank field sends
                // a stop when typingbreak is set.
                if(s.toString().trim().length()>0){
                    if(isstop){
                        isstop=false;
                        sendTypingNotification(true);
                        typingbreak=true;
                    }
                }else{
                    if(typingbreak){
                        isstop=true;
                        sendTypingNotification(false);
                    }
                }
                // Send a stop-typing notification after three seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(s.toString().trim().length()>0) {
                            if (!isstop) {
                                isstop = true;
                                sendTypingNotification(false);
                            }
                        }
                    }
                }, 3000);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These three registrations (connection, typing and, below, message listener) are the ones
        // onDestroy removes.
        initChatConnectionListener();
        QBChatService.getInstance().addConnectionListener(chatConnectionListener);
        initChat();
        qbChatDialog.addIsTypingListener(typingListener);
        // The avatar URL is Constant.USER_IMAGE followed by the opponent id and ".jpg"; if loading
        // fails the app icon is shown instead.
        ImageLoader.getInstance().displayImage(Constant.USER_IMAGE+opponentId+".jpg",frndProfileImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                frndProfileImage.setImageResource(R.drawable.appuseicon);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        chatMessageListener = new ChatMessageListener();
        qbChatDialog.addMessageListener(chatMessageListener);
    }
    @Override
    protected void onDestroy() {
        QBChatService.getInstance().removeConnectionListener(chatConnectionListener);
        qbChatDialog.removeMessageListrener(chatMessageListener);
        qbChatDialog.removeIsTypingListener(typingListener);
        super.onDestroy();
    }
    /**
     * A heart body plays a red heart instead of adding a row; any other message is appended only
     * once the adapter exists, so messages arriving before the first history page loads are not
     * shown.
     */
    public void showMessage(QBChatMessage message) {
        if(message.getBody().equals(HEART_MESSAGE)){
            mHeartLayout.post(new Runnable() {
                @Override
                public void run() {
                    mHeartLayout.addHeart(incomingHeartColor());
                }
            });
        }else{
            if (chatAdapter != null) {
                chatAdapter.notifyData(message);
            }
        }

    }
    private int incomingHeartColor() {
        return getResources().getColor(android.R.color.holo_red_dark);
    }
    /**
     * Records the id of each received message, then hands the message to showMessage.
     */
    private class ChatMessageListener extends QbChatDialogMessageListenerImp {
        @Override
        public void processMessage(String dialogId, final QBChatMessage chatMessage, Integer senderId) {
            chatMessageIds.add(chatMessage.getId());
            showMessage(chatMessage);
        }
    }

    /**
     * Uses two view types: 1 for the user's own messages, using the sent row layout, and 2 for
     * incoming ones, using the receive row layout; isIncoming decides which.
     */
    class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private LayoutInflater infalter;
        private ChatActivity context;
        ArrayList<QBChatMessage> chatList;
        public ChatAdapter(ChatActivity context, ArrayList<QBChatMessage> chatList) {
            this.context = context;
            this.chatList = chatList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 builds an ItemViewHolder; every other value builds a ReceiverItemViewHolder,
            // and onBindViewHolder tells them apart with instanceof.
            if(viewType==1){
                infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = infalter.inflate(R.layout.chat_fragment_sent_row_new, null);
                return new ItemViewHolder(view1);
            }else{
                infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = infalter.inflate(R.layout.chat_fragment_receive_row_new, null);
                return new ReceiverItemViewHolder(view1);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            QBChatMessage item = chatList.get(position);
            if(holder instanceof ChatAdapter.ItemViewHolder){
                ItemViewHolder myholder=(ItemViewHolder)holder;
                myholder.txtmessage.setText(item.getBody());
                // dateSent is in seconds, so it is multiplied by 1000 for TimeUtils; the row shows
                // the date, a space, then the time.
                myholder.txttime.setText(TimeUtils.getDate(item.getDateSent()*1000)+" "+ TimeUtils.getTime(item.getDateSent()*1000));
            }else{
                ReceiverItemViewHolder myholder=(ReceiverItemViewHolder)holder;
                myholder.txtmessage.setText(item.getBody());
                myholder.txttime.setText(TimeUtils.getDate(item.getDateSent()*1000)+" "+ TimeUtils.getTime(item.getDateSent()*1000));
            }
        }

        @Override
        public int getItemViewType(int position) {
            QBChatMessage chatMessage = chatList.get(position);
            if (isIncoming(chatMessage)) {
                return 2;
            }else{
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            return chatList.size();
        }

        /**
         * A message with no sender id counts as outgoing, as does one from the current user.
         * Messages built in sendChatMessage set no sender id, so they render as sent rows.
         */
        private boolean isIncoming(QBChatMessage chatMessage) {
            return chatMessage.getSenderId() != null && !chatMessage.getSenderId().equals(ChatHelper.getCurrentUser().getId());
        }
        /**
         * Appends at the end, notifies a single insertion there and scrolls to it; with ten rows
         * the new item goes in at index 10 and the list scrolls to index 10.
         */
        private void notifyData(QBChatMessage item){
            chatList.add(item);
            notifyItemInserted(chatList.size() - 1);
            recycle_item.smoothScrollToPosition(chatList.size() - 1);
        }
        /**
         * Holds the text and time views of a sent row; ReceiverItemViewHolder below has the same
         * fields, and the class itself is what tells the two apart.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView txtmessage,txttime;
            LinearLayout ll_messagebox;

            private ItemViewHolder(View item) {
                super(item);
                txtmessage=(TextView)item.findViewById(R.id.txtmessage);
                txttime=(TextView)item.findViewById(R.id.txttime);
                ll_messagebox=(LinearLayout)item.findViewById(R.id.ll_messagebox);
            }
        }
        private class ReceiverItemViewHolder extends RecyclerView.ViewHolder {
            TextView txtmessage,txttime;
            LinearLayout ll_messagebox;
            private ReceiverItemViewHolder(View item) {
                super(item);
                txtmessage=(TextView)item.findViewById(R.id.txtmessage);
                txttime=(TextView)item.findViewById(R.id.txttime);
                ll_messagebox=(LinearLayout)item.findViewById(R.id.ll_messagebox);
            }
        }
    }
}
