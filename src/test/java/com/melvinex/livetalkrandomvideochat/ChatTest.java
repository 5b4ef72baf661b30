/*
 * Exercises the one-to-one chat screen against QuickBlox chat. It covers loading history, sending
 * text and hearts, typing indicators, incoming messages until the screen is destroyed, retrying a
 * failed history load, and refusing group dialogs. chatIntent sets up the shared state for each
 * test: it registers Ann (stored on the device) and Bob, and logs Ann in through CallService. It
 * then creates a dialog of the given type and seeds two saved messages from Bob. fromBob and
 * heartsAdded feed and observe the open screen, while history reads what the server kept.
 */
package com.melvinex.livetalkrandomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melvinex.livetalkrandomvideochat.activity.ChatActivity;
import com.melvinex.livetalkrandomvideochat.services.CallService;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ChatTest extends AppTestBase {
    /**
     * These fields are set by chatIntent, and every helper below relies on it having run first.
     */
    private QBChatDialog dialog;
    private QBUser ann;
    private QBUser bob;

    private Intent chatIntent(QBDialogType type) throws Exception {
        ann = storeUser(registeredUser("Ann"));
        // Bob is only registered and not stored, so the device stays signed in as Ann.
        bob = QBUsers.getUserByLogin(Constant.FriendUsername + registeredUser("Bob").get("userid")).perform();
        CallService.start(app, ann);
        follow(null);
        waitFor(QBChatService.getInstance()::isLoggedIn);
        dialog = new QBChatDialog();
        dialog.setType(type);
        dialog.setName("Bob");
        dialog.setOccupantsIds(List.of(ann.getId(), bob.getId()));
        QBRestChatService.createChatDialog(dialog).perform();
        // The sent dates 1000 and 2000 make "second" the newer seeded message.
        fromBob("first", 1000, true);
        fromBob("second", 2000, true);
        // The opponentId extra is a fixed 2 here, and no test in this class reads it back.
        return new Intent(app, ChatActivity.class).putExtra("dialog", dialog).putExtra("opponentId", 2);
    }

    /**
     * With saveToHistory false the server does not keep the message, and the second test uses this
     * for the heart message.
     */
    private void fromBob(String body, long dateSent, boolean saveToHistory) {
        QBChatMessage message = new QBChatMessage();
        message.setBody(body);
        message.setDateSent(dateSent);
        message.setSenderId(bob.getId());
        message.setSaveToHistory(saveToHistory);
        // Hands the message to the chat as though it had arrived from Bob.
        QBChatService.getInstance().deliverMessage(dialog.getDialogId(), message);
    }

    private List<String> history() throws Exception {
        List<String> bodies = new ArrayList<>();
        // Reads up to 50 messages from offset 0, and the assertions show that the server returns
        // the newest first.
        for (QBChatMessage message : QBRestChatService.getDialogMessages(dialog, 0, 50).perform()) {
            bodies.add(message.getBody());
        }
        return bodies;
    }

    /** The hearts that the chat adds; each floats away and is removed again. */
    private List<View> heartsAdded(Activity chat) {
        // Removals are ignored, so the size counts the hearts added since this call rather than
        // those still on screen.
        final List<View> added = new ArrayList<>();
        ((ViewGroup) chat.findViewById(R.id.heart_layout)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        added.add(child);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // The list fills later on the main looper, so callers poll it with waitFor.
        return added;
    }

    /**
     * Assumes each row's background is a plain ColorDrawable, and the index is the row's position
     * on screen.
     */
    private int rowColor(RecyclerView rows, int index) {
        return ((ColorDrawable) rows.getChildAt(index).getBackground()).getColor();
    }

    @Test
    public void theChatShowsHistoryAndSendsTextHeartsAndTyping() throws Exception {
        Activity chat = launch(chatIntent(QBDialogType.PRIVATE));
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.recycle_item);
        // The two rows are the seeded messages.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("first", visibleTexts(rows).get(0));
        // Index 2 and not 1, because the first row yields two visible texts, so the second body is
        // the third text.
        assertEquals("second", visibleTexts(rows).get(2));

        EditText text = (EditText) chat.findViewById(R.id.edit_chat_message);
        text.setText("hello");
        // Typing into the box alone marks Ann as typing, and sending clears it.
        assertTrue(QBChatService.getInstance().isTyping(dialog.getDialogId(), ann.getId()));
        chat.findViewById(R.id.chatbutton).performClick();
        assertFalse(QBChatService.getInstance().isTyping(dialog.getDialogId(), ann.getId()));
        waitFor(() -> rows.getChildCount() == 3);
        // History comes back newest first.
        assertEquals(List.of("hello", "second", "first"), history());
        // Row 2 is the newly sent message and row 0 the oldest received one, and they use
        // different colours.
        assertEquals(app.getColor(R.color.sent_message), rowColor(rows, 2));
        assertEquals(app.getColor(R.color.received_message), rowColor(rows, 0));

        List<View> hearts = heartsAdded(chat);
        // Neither this send nor the heart adds to the saved history, which stays at three.
        chat.findViewById(R.id.chatbutton).performClick();
        chat.findViewById(R.id.hearticon).performClick();
        waitFor(() -> hearts.size() == 1);
        assertEquals(3, history().size());
    }

    @Test
    public void theOtherSideIsShownUntilTheScreenIsDestroyed() throws Exception {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                chatIntent(QBDialogType.PRIVATE)).setup();
        Activity chat = controller.get();
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.recycle_item);
        waitFor(() -> rows.getChildCount() == 2);
        // A message that arrives while the screen is open adds a row coloured as received.
        fromBob("third", 3000, true);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals(app.getColor(R.color.received_message), rowColor(rows, 2));
        QBChatService.getInstance().deliverTyping(dialog.getDialogId(), bob.getId(), true);
        View typing = chat.findViewById(R.id.txttyping);
        waitFor(() -> visibleTexts(typing).contains(app.getString(R.string.typing)));
        List<View> hearts = heartsAdded(chat);
        // Bob's unsaved message with this body is shown as a heart and adds no row, since the
        // count below stays at three.
        fromBob("ht/-", 4000, false);
        waitFor(() -> hearts.size() == 1);

        // After destroy no listener reacts: a new message adds no row, and typing stopped does not
        // hide the indicator.
        controller.destroy();
        fromBob("fifth", 5000, true);
        QBChatService.getInstance().deliverTyping(dialog.getDialogId(), bob.getId(), false);
        settle(chat);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, typing.getVisibility());
    }

    @Test
    public void aFailedHistoryIsLoadedOnRetry() throws Exception {
        Intent intent = chatIntent(QBDialogType.PRIVATE);
        QBChatService.getInstance().logout();
        Activity chat = launch(intent);
        // Ann is logged out, so the history load fails at once and no progress indicator stays
        // visible.
        assertFalse(chat.findViewById(R.id.progress_dialogs).isShown());
        QBChatService.getInstance().login(ann, null);
        // The failure shows a snackbar with an action, and clicking it after logging back in loads
        // the two seeded rows.
        waitFor(() -> chat.findViewById(android.support.design.R.id.snackbar_action) != null);
        chat.findViewById(android.support.design.R.id.snackbar_action).performClick();
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.recycle_item);
        waitFor(() -> rows.getChildCount() == 2);
    }

    @Test
    public void aGroupDialogClosesTheScreen() throws Exception {
        Activity chat = launch(chatIntent(QBDialogType.GROUP));
        // A group dialog finishes the screen during launch and shows a toast that starts with the
        // unsupported-type text.
        assertTrue(chat.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.chat_unsupported_type)));
    }
}
