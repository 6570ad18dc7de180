/*
 * Drives the Premium, History, set-up and About screens opened from home, plus an app launch with
 * no network, checking toasts, dialogs, the premium flag in Prefs and the requests the server
 * recorded. Buying goes through the Premium page and the test completes billing's purchase flow
 * itself, so a purchase settles without a user. Requests from the app's start are cleared before
 * each test.
 */
package com.melrenix.customaikeyboard;

import static com.melrenix.customaikeyboard.AppStart.launchToHome;
import static com.melrenix.customaikeyboard.AppStart.server;
import static com.melrenix.customaikeyboard.AppStart.texts;
import static com.melrenix.customaikeyboard.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.server.StandInServer;
import com.melrenix.customaikeyboard.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** History, Premium, set-up and About screens, and the start while offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PremiumHistoryTest {
    private StandInServer server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = server();
        home = launchToHome();
        server.requests().clear();
    }

    private Activity open(int button) throws Exception {
        home.findViewById(button).performClick();
        // Starts the screen the tap launched, consuming that intent.
        return AppStart.start(shadowOf(home).getNextStartedActivity()).get();
    }

    /** Opens Premium and waits out its delay until billing's subscriptions are listed. */
    private RecyclerView products(Activity premium) {
        // Two seconds of main-looper time let the page's delay pass so the subscription rows are
        // bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return premium.findViewById(R.id.recyclerview_id);
    }

    /** Buys the first subscription through the Premium page; the test answers billing's sheet. */
    private void buyPremium() throws Exception {
        server.requests().clear();
        Activity premium = open(R.id.premiumid);
        products(premium).getChildAt(0).performClick();
        // true completes the purchase; the wait that follows holds until the app reports it to the
        // server.
        BillingClient.completeBillingFlow(true);
        waitFor(() -> !server.requests().isEmpty());
    }

    private int banner(Activity screen) {
        return screen.findViewById(R.id.adView).getVisibility();
    }

    @Test
    public void premiumListsSubscriptionsAndABoughtOneMakesThePremiumFlagAndHidesBanners() throws Exception {
        Activity premium = open(R.id.premiumid);
        // Right after opening, before the delay passes, the list is still empty.
        assertEquals(0, ((RecyclerView) premium.findViewById(R.id.recyclerview_id)).getChildCount());
        RecyclerView products = products(premium);
        assertEquals("Premium, 1 month | History and no ads, renewed every month | Premium, 2 months | History and no ads, renewed every 2 months | "
                + "Premium, 3 months | History and no ads, renewed every 3 months | ", texts(products));

        products.getChildAt(1).performClick();
        // false ends the flow without a purchase: no flag is set and nothing is sent.
        BillingClient.completeBillingFlow(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, new Prefs(home).getPremium());
        assertEquals(Collections.emptyList(), server.requests());

        buyPremium();
        assertEquals(1, new Prefs(home).getPremium());
        // A bought subscription sets the flag to 1 and sends data false, the opposite of the data
        // true sent with nothing bought.
        assertEquals(Collections.singletonList("PATCH /user/config/ {\"data\":false}"), server.requests());
        // Home was built before the purchase and keeps its banner; activities created afterwards
        // read the flag and hide theirs.
        assertEquals(View.VISIBLE, banner(home));
        assertEquals(View.GONE, banner(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertEquals(View.GONE, banner(Robolectric.buildActivity(CreateKey.class).setup().get()));
    }

    @Test
    public void restoreSetsTheFlagFromBillingsPurchases() throws Exception {
        Activity premium = open(R.id.premiumid);
        // fabid restores purchases: with nothing bought it sends data true and leaves the flag 0;
        // after a purchase it sends data false and sets 1.
        premium.findViewById(R.id.fabid).performClick();
        waitFor(() -> !server.requests().isEmpty());
        assertEquals(0, new Prefs(home).getPremium());
        assertEquals(Collections.singletonList("PATCH /user/config/ {\"data\":true}"), server.requests());

        buyPremium();
        server.requests().clear();
        premium.findViewById(R.id.fabid).performClick();
        waitFor(() -> !server.requests().isEmpty());
        assertEquals(1, new Prefs(home).getPremium());
        assertEquals(Collections.singletonList("PATCH /user/config/ {\"data\":false}"), server.requests());
    }

    @Test
    public void billingsNetworkErrorIsShown() throws Exception {
        // With no active network, opening Premium ends in billing's network error toast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(R.id.premiumid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyNeedsPremiumThenListsExpandsCopiesAndDeletesRequests() throws Exception {
        // Without premium the screen shows a toast and the llid panel, whose btnid button opens
        // PremiumPage.
        Activity history = open(R.id.historyid);
        assertEquals("Activate Premium to View the History", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, history.findViewById(R.id.llid).getVisibility());
        history.findViewById(R.id.btnid).performClick();
        assertEquals(PremiumPage.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        DatabaseManager db = new DatabaseManager(home).open();
        // Rows are added directly before premium is bought, then listed newest first.
        db.insertNewHistory("first text", "First text.", "2026-12-17\n10:00:00 AM", "", "Tidy ");
        db.insertNewHistory("second text", "Second text.", "2026-12-17\n10:05:00 AM", "", "Tidy ");
        db.close();
        buyPremium();
        history = open(R.id.historyid);
        assertEquals(View.GONE, history.findViewById(R.id.llid).getVisibility());
        RecyclerView rows = history.findViewById(R.id.recyclerviewid);
        // Each row shows the request, its date and the trimmed command; the reply stays hidden
        // until the row is expanded.
        assertEquals("second text | [Copy request] [Show reply] 2026-12-17\n10:05:00 AM\nTidy | [Delete] first text | [Copy request] [Show reply] 2026-12-17\n10:00:00 AM\nTidy | [Delete] ",
                texts(rows));

        // Each of the three views toggles the row, so the reply shows after the first and third
        // taps and hides after the second.
        for (int id : new int[]{R.id.tvrequest, R.id.llcontent, R.id.downid}) {
            rows.getChildAt(0).findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(id != R.id.llcontent, texts(rows.getChildAt(0)).contains("Second text. | [Copy reply]"));
        }
        View arrow = rows.getChildAt(0).findViewById(R.id.downid);
        // Two more taps on the arrow toggle twice; after the delete tap and idle the row shows no
        // reply and both rows remain, since the dialog is not yet answered.
        arrow.performClick();
        arrow.performClick();
        rows.getChildAt(0).findViewById(R.id.deleteid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(rows.getChildAt(0)).contains("[Copy reply]"));
        assertEquals(2, rows.getAdapter().getItemCount());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy works on a collapsed row too: row 1 copies its request and row 0 its reply, through
        // the system clipboard.
        rows.getChildAt(1).findViewById(R.id.tvrequestcopy).performClick();
        assertEquals("first text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(0).findViewById(R.id.copyresponse).performClick();
        assertEquals("Second text.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Delete asks first; No only toasts Cancelled, while Yes removes the row and the adapter
        // count drops to 1.
        rows.getChildAt(0).findViewById(R.id.deleteid).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to Delete?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(0).findViewById(R.id.deleteid).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(rows).startsWith("first text |"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void setUpAndAboutShowTheirContent() throws Exception {
        // The set-up and About text is read from each screen's whole window.
        assertTrue(texts(open(R.id.infoid).getWindow().getDecorView()).contains("2. Turn on Custom AI Keyboard."));
        assertTrue(texts(open(R.id.aboutid).getWindow().getDecorView()).contains("Privacy: the keyboard sends the text of a field"));
    }

    @Test
    public void offlineStartShowsAFixedDialogAndGoesOnWhenTheNetworkIsBack() throws Exception {
        Context app = home.getApplicationContext();
        // These prefs are emptied before the launch; the checks below expect that launch to wait
        // for a network and then send POST /user/config/ with no body.
        app.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Starts the app's launcher activity, as tapping its icon would.
        Activity flash = AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // The connectivity broadcast makes the launch screen react to the network state, here by
        // showing the refresh dialog.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so only a working refresh moves the app on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btnrefreshid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A refresh while still offline sends nothing.
        assertTrue(server.requests().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btnrefreshid).performClick();
        // Once online, refresh sends the config request and starts MainActivity.
        waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList("POST /user/config/ "), server.requests());
        // A later connectivity broadcast with the network back closes the dialog.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
