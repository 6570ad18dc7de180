/*
 * Drives the home screen and the CreateKey screen through their views, starting each activity the
 * previous one launched as Android would, and checks the results both on screen and in
 * DatabaseManager. Before each test two keys, Formal and Emoji, are added through the create
 * screen after the three starting keys, so every test begins with five keys at positions 0 to 4.
 */
package com.melrenix.customaikeyboard;

import static com.melrenix.customaikeyboard.AppStart.launchToHome;
import static com.melrenix.customaikeyboard.AppStart.server;
import static com.melrenix.customaikeyboard.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.model.CustomButtons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Listing, creating, editing, deleting and reordering keys from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class KeysTest {
    /**
     * Replaced on every hop between screens, since saving, up and back finish the activity and
     * start a new home.
     */
    private Activity home;

    @Before
    public void startWithTwoOwnKeys() throws Exception {
        server();
        home = launchToHome();
        home = createKey("Formal", "Make it formal");
        home = createKey("Emoji", "Add emoji");
    }

    /** The activity that the given one started, created as Android would. */
    private static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each launched activity can be started
        // only once.
        return AppStart.start(shadowOf(from).getNextStartedActivity()).get();
    }

    private Activity createKey(String title, String command) throws Exception {
        home.findViewById(R.id.fab3).performClick();
        // Opening the create screen finishes home.
        assertTrue(home.isFinishing());
        Activity create = next(home);
        ((EditText) create.findViewById(R.id.titleid)).setText(title);
        ((EditText) create.findViewById(R.id.actionid)).setText(command);
        create.findViewById(R.id.saveid).performClick();
        assertTrue(create.isFinishing());
        // Saving finishes the create screen and starts a new home, which the caller must keep in
        // place of the old one.
        return next(create);
    }

    private List<CustomButtons> storedKeys() throws Exception {
        DatabaseManager db = new DatabaseManager(home).open();
        List<CustomButtons> keys = db.getAllKeys();
        db.close();
        return keys;
    }

    private RecyclerView keyList() {
        return home.findViewById(R.id.recyclerid);
    }

    private View row(String title) {
        // Walks only the laid-out child views; the tall screen in the class's qualifiers leaves
        // room for all five rows.
        for (int i = 0; i < keyList().getChildCount(); i++) {
            View row = keyList().getChildAt(i);
            // Matching the title followed by " |" keeps a title from matching a row whose title
            // only begins with it.
            if (texts(row).startsWith(title + " |")) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void homeListsKeysInStoredOrderShowsTheBannerAndOpensEachScreen() throws Exception {
        // Home lists keys by ascending position, so the two keys added last come at the end.
        assertEquals("Clarity improvement | Improve the clarity | [Drag] [Edit] [Delete] Content Generation | Generate the Content | [Drag] [Edit] [Delete] "
                + "Grammar Check | Correct the Grammar | [Drag] [Edit] [Delete] Formal | Make it formal | [Drag] [Edit] [Delete] "
                + "Emoji | Add emoji | [Drag] [Edit] [Delete] ", texts(keyList()));
        // The banner shows while the premium flag is 0.
        assertEquals("Ad", texts(home.findViewById(R.id.adView)).replace(" | ", ""));
        // Each screen has two views that open it, and both are checked; each
        // getNextStartedActivity call takes one intent off the queue.
        int[][] buttons = {{R.id.premiumid, R.id.premiumid_}, {R.id.historyid, R.id.historyid_}, {R.id.infoid, R.id.infoid_}, {R.id.aboutid, R.id.aboutid_}};
        Class<?>[] screens = {PremiumPage.class, RequestHistory.class, HowtoSetup.class, AboutPage.class};
        for (int i = 0; i < screens.length; i++) {
            for (int id : buttons[i]) {
                home.findViewById(id).performClick();
                assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void createRefusesEmptyFieldsSavesLastAndReturnsOnBackOrUp() throws Exception {
        // getAllKeys lists the newest key first, and Emoji, added fifth, holds position 4.
        assertEquals("Emoji", storedKeys().get(0).getBtnText());
        assertEquals(4, storedKeys().get(0).getPosition());
        assertTrue(texts(keyList()).endsWith("Emoji | Add emoji | [Drag] [Edit] [Delete] "));

        home.findViewById(R.id.fab3).performClick();
        Activity create = next(home);
        EditText title = create.findViewById(R.id.titleid);
        EditText command = create.findViewById(R.id.actionid);
        create.findViewById(R.id.saveid).performClick();
        // The title is checked first, then the command; either error stops the save, so the key
        // count stays 5.
        assertEquals("Key Title is Empty", title.getError().toString());
        title.setText("Poem");
        create.findViewById(R.id.saveid).performClick();
        assertEquals("Key Value is Empty", command.getError().toString());
        assertFalse(create.isFinishing());
        assertEquals(5, storedKeys().size());

        // The toolbar's up item and the back key both finish the screen and start MainActivity;
        // peek leaves that intent for next to start.
        create.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(create.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(create).peekNextStartedActivity().getComponent().getClassName());
        home = next(create);
        home.findViewById(R.id.fab3).performClick();
        create = next(home);
        create.onBackPressed();
        assertTrue(create.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editFillsTheKeyAndUpdatesItInPlace() throws Exception {
        // ivediid opens the create screen filled with that key.
        row("Formal").findViewById(R.id.ivediid).performClick();
        Activity create = next(home);
        EditText title = create.findViewById(R.id.titleid);
        EditText command = create.findViewById(R.id.actionid);
        assertEquals("Formal", title.getText().toString());
        assertEquals("Make it formal", command.getText().toString());
        title.setText("Polite");
        command.setText("Make it polite");
        create.findViewById(R.id.saveid).performClick();
        home = next(create);

        List<CustomButtons> keys = storedKeys();
        assertEquals(5, keys.size());
        // Index 1 in newest-first order is still Formal's row: the edit keeps its id and position
        // 3 and changes only title and command.
        assertEquals("Polite", keys.get(1).getBtnText());
        assertEquals("Make it polite", keys.get(1).getBtnAction());
        assertEquals(3, keys.get(1).getPosition());
        assertTrue(texts(keyList()).contains("Grammar Check | Correct the Grammar | [Drag] [Edit] [Delete] Polite | Make it polite |"));
    }

    @Test
    public void deleteAsksThenRemovesOnYesAndKeepsOnNo() throws Exception {
        // ivcolorid is the row's delete icon; it only asks, and nothing is removed until the
        // dialog is answered.
        row("Formal").findViewById(R.id.ivcolorid).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to Delete?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper so the toast and any posted work finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(5, storedKeys().size());

        row("Formal").findViewById(R.id.ivcolorid).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, storedKeys().size());
        assertFalse(texts(keyList()).contains("Formal"));
        assertTrue(texts(keyList()).contains("Emoji | Add emoji"));
    }

    @Test
    public void dragSwapsKeysAndTheOrderSurvivesARestart() throws Exception {
        View from = row("Emoji");
        View to = row("Grammar Check");
        float x = from.getX() + from.getWidth() / 2f;
        float y = from.getY() + from.getHeight() / 2f;
        float toY = to.getBottom();
        long down = SystemClock.uptimeMillis();
        // Holding the touch down for a second starts a drag by long press; then twenty moves 100
        // ms apart carry the row to the bottom edge of Grammar Check's row before release.
        keyList().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 20; step++) {
            keyList().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 20, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        keyList().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StringBuilder order = new StringBuilder();
        for (CustomButtons key : storedKeys()) {
            order.append(key.getPosition()).append(' ').append(key.getBtnText()).append("; ");
        }
        // Before the drag the ascending order was Clarity improvement 0, Content Generation 1,
        // Grammar Check 2, Formal 3, Emoji 4; moving Emoji past Formal and Grammar Check rewrites
        // each key's position as its new index, so Emoji gets 2, Grammar Check 3 and Formal 4. The
        // list stays in newest-first order, not by position.
        assertEquals("2 Emoji; 4 Formal; 3 Grammar Check; 1 Content Generation ; 0 Clarity improvement ; ", order.toString());
        // A new home reads the stored order back, so the order survives the activity being made
        // again.
        home = launchToHome();
        assertTrue(texts(keyList()).contains("Grammar Check | Correct the Grammar | [Drag] [Edit] [Delete] Formal |"));
        // The keyboard shows the same keys from highest position down: Formal 4, Grammar Check 3,
        // Emoji 2.
        assertTrue(texts(AppStart.bindKeyboard(new EditText(home)).mainKeyboardView.getKeyboardView()).contains("Formal | Grammar Check | Emoji |"));
    }
}
