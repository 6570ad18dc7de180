package com.melrenix.customaikeyboard;

import static com.melrenix.customaikeyboard.AppStart.launchToHome;
import static com.melrenix.customaikeyboard.AppStart.server;
import static com.melrenix.customaikeyboard.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.melrenix.customaikeyboard.api.RetrofitInstance;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.server.StandInServer;
import com.melrenix.customaikeyboard.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import java.util.Collections;

/** The app's start from the manifest's launcher activity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchSignsInSeedsKeysCreatesUserAndOpensHome() throws Exception {
        StandInServer server = server();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Activity home = launchToHome();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // The trailing space is the empty body: each record reads method, path, then body, as the
        // PATCH records below show.
        assertEquals(Collections.singletonList("POST /user/config/ "), server.requests());
        RecyclerView keys = home.findViewById(R.id.recyclerid);
        assertEquals(3, keys.getAdapter().getItemCount());
        assertTrue(AppStart.texts(keys).contains("Grammar Check | Correct the Grammar"));
    }

    @Test
    public void secondLaunchChecksTheSubscriptionAndGoesStraightHome() throws Exception {
        StandInServer server = server();
        launchToHome();
        // Forgets the first launch's requests, so only the second launch's requests are compared.
        server.requests().clear();
        Activity home = launchToHome();
        // The PATCH may come after launchToHome returns, so the test waits for it instead of
        // reading the list at once.
        waitFor(() -> !server.requests().isEmpty());
        assertEquals(Collections.singletonList("PATCH /user/config/ {\"data\":true}"), server.requests());
        assertEquals(0, new Prefs(home).getPremium());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recyclerid)).getAdapter().getItemCount());
    }

    @Test
    public void failedUserCreationShowsTheDialogWhoseRefreshGoesHomeWithoutSeedingAgain() throws Exception {
        StandInServer server = server();
        // The cached Retrofit instance is cleared through reflection so that the next request
        // builds a new one from the changed base URL.
        Field retrofit = RetrofitInstance.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so user creation fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(RetrofitInstance.BASE_URL_SETTING, "http://127.0.0.1:" + closedPort + "/");
        retrofit.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        Activity flash;
        try {
            flash = AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty(RetrofitInstance.BASE_URL_SETTING, server.url());
            retrofit.set(null, null);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btnrefreshid).performClick();
        waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        // Only the PATCH is sent and the key count stays at three, so refresh neither posts the
        // user again nor seeds the keys twice.
        waitFor(() -> !server.requests().isEmpty());
        assertEquals(Collections.singletonList("PATCH /user/config/ {\"data\":true}"), server.requests());
        DatabaseManager db = new DatabaseManager(app).open();
        assertEquals(3, db.getAllKeys().size());
        db.close();
    }
}
