/*
 * Drives KeyboardServiceApplication as Android does: each test binds it to an EditText on the home
 * activity, taps keys in its view, and checks the field, the status line, the spinner, the stored
 * history and the requests the server recorded. Two shadows count hide requests and input method
 * pickers. Requests made while the app starts and the keyboard binds are cleared first, so each
 * test sees only the ones it causes.
 */
package com.melrenix.customaikeyboard;

import static com.melrenix.customaikeyboard.AppStart.bindKeyboard;
import static com.melrenix.customaikeyboard.AppStart.launchToHome;
import static com.melrenix.customaikeyboard.AppStart.layOut;
import static com.melrenix.customaikeyboard.AppStart.server;
import static com.melrenix.customaikeyboard.AppStart.texts;
import static com.melrenix.customaikeyboard.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.model.History;
import com.melrenix.customaikeyboard.server.StandInServer;
import com.melrenix.customaikeyboard.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Collections;
import java.util.List;

/** The keyboard driven as Android drives an input method, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KeyboardTest.CountingInputMethodManager.class, KeyboardTest.CountingInputMethodService.class})
public class KeyboardTest {
    private StandInServer server;
    private Activity home;
    private EditText field;
    private KeyboardServiceApplication ime;
    private View keyboard;

    /** Counts the input method pickers that Android is asked to show. */
    @Implements(InputMethodManager.class)
    public static class CountingInputMethodManager extends ShadowInputMethodManager {
        /**
         * Static and never reset in this class; only the editing-keys test taps the change key, so
         * it expects exactly 1.
         */
        static int pickers;

        @Implementation
        protected void showInputMethodPicker() {
            pickers++;
        }
    }

    /** Counts the keyboard's requests to hide itself. */
    @Implements(InputMethodService.class)
    public static class CountingInputMethodService {
        /**
         * Static like pickers; the hide key is tapped once, in that same test.
         */
        static int hides;

        @Implementation
        protected void requestHideSelf(int flags) {
            hides++;
        }
    }

    @Before
    public void bindToAField() throws Exception {
        server = server();
        home = launchToHome();
        server.requests().clear();
        field = new EditText(home);
        ime = bindKeyboard(field);
        keyboard = ime.mainKeyboardView.getKeyboardView();
        // Binding sends one request, the subscription check that the reload test shows as PATCH
        // /user/config/; it must arrive before the clear, or it would show up in a test's own
        // list.
        waitFor(() -> server.requests().size() == 1);
        server.requests().clear();
    }

    // Moving the cursor to the end leaves the field as typing would, so the remove and space keys
    // then change the end of the text.
    private void type(String text) {
        field.setText(text);
        field.setSelection(text.length());
    }

    // Children follow the keyboard's order, highest position first, so row 0 of the three starting
    // keys is Grammar Check with command "Correct the Grammar ".
    private void tapKey(int row) {
        ((RecyclerView) keyboard.findViewById(R.id.mainrecyclerview)).getChildAt(row).performClick();
    }

    private String status() {
        return ((TextView) keyboard.findViewById(R.id.tvstatusid)).getText().toString();
    }

    private int spinner() {
        return keyboard.findViewById(R.id.pid).getVisibility();
    }

    @Test
    public void aiKeySendsTheFieldWithItsCommandAndPutsTheReplyInIt() throws Exception {
        type("the  keyboard work fine. thank you");
        tapKey(0);
        // Status and spinner change at once on the tap, before any reply comes back.
        assertEquals("Generating...", status());
        assertEquals(View.VISIBLE, spinner());
        waitFor(() -> spinner() != View.VISIBLE);
        assertEquals(Collections.singletonList("POST /user/ {\"cmd\":\"Correct the Grammar \",\"content\":\"the  keyboard work fine. thank you\"}"), server.requests());
        assertEquals("Correct the Grammar: The keyboard work fine. Thank you.", field.getText().toString().trim());
        // Six words: splitting "the  keyboard work fine. thank you" on whitespace gives the,
        // keyboard, work, fine., thank, you, so the double space adds none; the command is shown
        // trimmed.
        assertEquals("Applied \"Correct the Grammar\" to 6 words", status());

        DatabaseManager db = new DatabaseManager(home).open();
        List<History> history = db.getAllHistory();
        db.close();
        assertEquals(1, history.size());
        assertEquals("the  keyboard work fine. thank you", history.get(0).getInput());
        assertEquals("Correct the Grammar: The keyboard work fine. Thank you.", history.get(0).getOutput());
        assertEquals("Correct the Grammar ", history.get(0).getKeyAction());
        // Year-month-day, a newline, then 12-hour time with AM or PM.
        assertTrue(history.get(0).getDate().matches("\\d{4}-\\d\\d-\\d\\d\\n\\d\\d:\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void emptyFieldNoNetworkAndFailedReplyEachReportAndStopTheSpinner() throws Exception {
        // Whitespace alone counts as an empty field.
        type("   ");
        tapKey(1);
        assertEquals("Field is Empty", status());

        type("some text");
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapKey(1);
        // The text keeps its two leading spaces; no request is made and the spinner stays hidden.
        assertEquals("  No Internet Connection", status());
        assertEquals(Collections.emptyList(), server.requests());
        assertTrue(spinner() != View.VISIBLE);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        DatabaseManager db = new DatabaseManager(home).open();
        db.insertNewKey("Blank", " ", "600", 0);
        db.close();
        // The new key is seen only after the input view restarts, which reloads the keys, and
        // after a layout creates the row views; Blank, added last, becomes row 0.
        ime.onStartInputView(new EditorInfo(), true);
        layOut(keyboard);
        tapKey(0);
        // The server's answer to a blank command ends in this status, with the spinner hidden and
        // the field left as typed.
        waitFor(() -> status().equals("Failed, Try again!"));
        assertTrue(spinner() != View.VISIBLE);
        assertEquals("some text", field.getText().toString());
    }

    @Test
    public void aKeyInAnEditorThatGivesNoExtractedTextReportsAnEmptyField() {
        EditorInfo editorInfo = new EditorInfo();
        // A connection whose getExtractedText returns null; the keyboard then treats the field as
        // empty even though the EditText holds text.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(editorInfo), false) {
            @Override
            public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                return null;
            }
        };
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(connection, editorInfo);
        type("some text");
        tapKey(0);
        assertEquals("Field is Empty", status());
        assertEquals(Collections.emptyList(), server.requests());
    }

    @Test
    public void aReplyLeavesAFieldFocusedWhileItWasPendingAlone() throws Exception {
        type("first field");
        tapKey(0);
        // Switches input to a second field while the first request is pending; when the reply
        // arrives, the second field keeps its own text.
        EditText other = new EditText(home);
        other.setText("second field");
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(other.onCreateInputConnection(editorInfo), editorInfo);
        waitFor(() -> status().startsWith("Applied"));
        assertEquals("second field", other.getText().toString());
    }

    @Test
    public void editingKeysChangeTheFieldAndUndoRedoReplayTheTexts() throws Exception {
        type("hello world");
        keyboard.findViewById(R.id.idremove).performClick();
        assertEquals("hello worl", field.getText().toString());
        keyboard.findViewById(R.id.idspace).performClick();
        assertEquals("hello worl ", field.getText().toString());

        tapKey(0);
        waitFor(() -> spinner() != View.VISIBLE);
        assertEquals("Correct the Grammar: Hello worl.", field.getText().toString().trim());
        // One undo goes back to the text before the reply; more undos at that point change
        // nothing.
        keyboard.findViewById(R.id.idundo).performClick();
        assertEquals("hello worl", field.getText().toString().trim());
        keyboard.findViewById(R.id.idundo).performClick();
        keyboard.findViewById(R.id.idundo).performClick();
        assertEquals("hello worl", field.getText().toString().trim());
        // It takes two redos to bring the reply back, the first leaving the text as it was; trim
        // hides the trailing space typed above.
        keyboard.findViewById(R.id.idredo).performClick();
        assertEquals("hello worl", field.getText().toString().trim());
        keyboard.findViewById(R.id.idredo).performClick();
        assertEquals("Correct the Grammar: Hello worl.", field.getText().toString().trim());

        keyboard.findViewById(R.id.iddelete).performClick();
        assertEquals("", field.getText().toString());
        keyboard.findViewById(R.id.idhide).performClick();
        assertEquals(1, CountingInputMethodService.hides);
        keyboard.findViewById(R.id.idchange).performClick();
        assertEquals(1, CountingInputMethodManager.pickers);
    }

    @Test
    public void showingTheKeyboardAgainReloadsKeysInOrderAndChecksTheSubscription() throws Exception {
        DatabaseManager db = new DatabaseManager(home).open();
        db.insertNewKey("Haiku", "Write it as a haiku", "", 0);
        // Id 1 is one of the starting keys; the list below expects Clarity improvement to be gone.
        db.deleteKey(1);
        db.close();
        ime.onStartInputView(new EditorInfo(), true);
        layOut(keyboard);
        // Haiku, inserted last, has the highest position and comes first; the undo key follows the
        // three keys.
        assertTrue(texts(keyboard).contains("Haiku | Grammar Check | Content Generation | [Undo]"));
        waitFor(() -> !server.requests().isEmpty());
        // Showing the keyboard again repeats the subscription check; with nothing bought it sends
        // data true and the premium flag stays 0.
        assertEquals(Collections.singletonList("PATCH /user/config/ {\"data\":true}"), server.requests());
        assertEquals(0, new Prefs(home).getPremium());
    }
}
