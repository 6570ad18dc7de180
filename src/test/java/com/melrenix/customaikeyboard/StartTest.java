package com.melrenix.customaikeyboard;

import static com.melrenix.customaikeyboard.AppStart.launchToHome;
import static com.melrenix.customaikeyboard.AppStart.server;
import static com.melrenix.customaikeyboard.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.melrenix.customaikeyboard.server.StandInServer;
import com.melrenix.customaikeyboard.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(Collections.singletonList("POST /user/config/ "), server.requests());
        RecyclerView keys = home.findViewById(R.id.recyclerid);
        assertEquals(3, keys.getAdapter().getItemCount());
        assertTrue(AppStart.texts(keys).contains("Grammar Check | Correct the Grammar"));
    }

    @Test
    public void secondLaunchChecksTheSubscriptionAndGoesStraightHome() throws Exception {
        StandInServer server = server();
        launchToHome();
        server.requests().clear();
        Activity home = launchToHome();
        waitFor(() -> !server.requests().isEmpty());
        assertEquals(Collections.singletonList("PATCH /user/config/ {\"data\":true}"), server.requests());
        assertEquals(0, new Prefs(home).getPremium());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recyclerid)).getAdapter().getItemCount());
    }
}
