package com.melrenix.customaikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.mainview.HistoryAdapter;
import com.melrenix.customaikeyboard.model.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

/** Each screen, row and the keyboard open with the views the code looks up; PNGs in target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    /**
     * Runs before each test; the home list and the keyboard list are both asserted to hold exactly
     * these two rows.
     */
    @Before
    public void twoKeys() throws Exception {
        AppStart.server();
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
        db.insertNewKey("Grammar", "Correct the grammar", "600", 0);
        db.insertNewKey("Shorter", "Make it shorter", "600", 0);
        db.close();
    }

    /**
     * This also fails when the id is absent, because isInstance(null) is false; the message is the
     * expected class's simple name followed by the numeric id, so a failure shows which lookup
     * broke.
     */
    private static void has(View root, int id, Class<?> type) {
        View view = root.findViewById(id);
        assertTrue(type.getSimpleName() + " " + id, type.isInstance(view));
    }

    /**
     * setup() takes the activity through create, start, resume and becoming visible. Idling the
     * paused main looper for three seconds then runs the tasks it posted, including delayed ones
     * due within that time, before the decor view is saved and returned; the decor view holds the
     * toolbar as well as the content.
     */
    private static View open(Class<? extends Activity> screen, String png) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        AppStart.save(root, "target/screens/" + png + ".png");
        return root;
    }

    @Test
    public void everyScreenOpensWithItsViews() throws Exception {
        View main = open(MainActivity.class, "home");
        has(main, R.id.fab3, FloatingActionButton.class);
        for (int id : new int[]{R.id.premiumid, R.id.historyid, R.id.infoid, R.id.aboutid}) {
            has(main, id, LinearLayout.class);
        }
        for (int id : new int[]{R.id.premiumid_, R.id.historyid_, R.id.infoid_, R.id.aboutid_}) {
            has(main, id, ImageButton.class);
        }
        has(main, R.id.adView, AdView.class);
        RecyclerView keys = main.findViewById(R.id.recyclerid);
        // Exactly the two keys from twoKeys, both laid out as children at this screen height.
        assertEquals(2, keys.getChildCount());
        View row = keys.getChildAt(0);
        has(row, R.id.tvtitleid, TextView.class);
        has(row, R.id.tvdesid, TextView.class);
        for (int id : new int[]{R.id.ivcolorid, R.id.ivediid, R.id.dragdropid}) {
            has(row, id, ImageButton.class);
        }

        View create = open(CreateKey.class, "create_key");
        has(create, R.id.toolbar, Toolbar.class);
        has(create, R.id.titleid, TextInputEditText.class);
        has(create, R.id.actionid, TextInputEditText.class);
        has(create, R.id.saveid, ImageButton.class);
        has(create, R.id.adView, AdView.class);

        View history = open(RequestHistory.class, "history");
        has(history, R.id.toolbar, Toolbar.class);
        has(history, R.id.llid, LinearLayout.class);
        has(history, R.id.btnid, Button.class);
        has(history, R.id.recyclerviewid, RecyclerView.class);

        View premium = open(PremiumPage.class, "premium");
        has(premium, R.id.toolbar, Toolbar.class);
        has(premium, R.id.pid, ProgressBar.class);
        has(premium, R.id.fabid, FloatingActionButton.class);
        RecyclerView products = premium.findViewById(R.id.recyclerview_id);
        assertEquals(3, products.getChildCount());
        has(products.getChildAt(0), R.id.tvnameid, TextView.class);
        has(products.getChildAt(0), R.id.tvfeatureid, TextView.class);

        // Opened only to render and save its PNG; no view is checked.
        open(HowtoSetup.class, "howto_setup");
        has(open(AboutPage.class, "about"), R.id.privacyid, TextView.class);
        has(open(flashScreen.class, "flash"), R.id.iviv, ImageView.class);
    }

    @Test
    public void historyRowBinds() throws Exception {
        // One History entry is bound outside any activity, so only the adapter and its row layout
        // are exercised.
        HistoryAdapter adapter = new HistoryAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new History(1, "hello wrld", "Hello world.", "2026-12-17", "", "Fix")));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        AppStart.layOut(list);
        View row = list.getChildAt(0);
        has(row, R.id.llcontent, LinearLayout.class);
        has(row, R.id.tvrequest, TextView.class);
        has(row, R.id.actionid, TextView.class);
        has(row, R.id.tvresponse, ConstraintLayout.class);
        has(row, R.id.tvresponsetxt, TextView.class);
        for (int id : new int[]{R.id.downid, R.id.deleteid, R.id.tvrequestcopy, R.id.copyresponse}) {
            has(row, id, ImageButton.class);
        }
        // The response area starts collapsed (GONE); clicking the down button must make it
        // VISIBLE.
        assertEquals(View.GONE, row.findViewById(R.id.tvresponse).getVisibility());
        row.findViewById(R.id.downid).performClick();
        // Laid out again so the click's changes are applied; the row is then looked up afresh
        // below, in case the rebind replaced the view.
        AppStart.layOut(list);
        AppStart.save(list, "target/screens/history_row.png");
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvresponse).getVisibility());
    }

    @Test
    public void keyboardViewInflates() throws Exception {
        View keyboard = AppStart.bindKeyboard(new EditText(RuntimeEnvironment.getApplication())).mainKeyboardView.getKeyboardView();
        has(keyboard, R.id.mainrecyclerview, RecyclerView.class);
        has(keyboard, R.id.pid, ProgressBar.class);
        has(keyboard, R.id.tvstatusid, TextView.class);
        has(keyboard, R.id.ivid, ImageView.class);
        for (int id : new int[]{R.id.idchange, R.id.idremove, R.id.iddelete, R.id.idhide, R.id.idundo, R.id.idredo, R.id.idspace}) {
            has(keyboard, id, ImageButton.class);
        }
        // The progress bar starts INVISIBLE, which keeps its space in the layout, unlike GONE.
        assertEquals(View.INVISIBLE, keyboard.findViewById(R.id.pid).getVisibility());
        AppStart.save(keyboard, "target/screens/keyboard.png");
        RecyclerView keys = keyboard.findViewById(R.id.mainrecyclerview);
        // One button row for each key seeded in twoKeys.
        assertEquals(2, keys.getChildCount());
        has(keys.getChildAt(0), R.id.btnid, TextView.class);
    }
}
