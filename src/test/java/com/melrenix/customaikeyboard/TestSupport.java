package com.melrenix.customaikeyboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrenix.customaikeyboard.api.RetrofitInstance;
import com.melrenix.customaikeyboard.server.StandInServer;

import java.util.function.BooleanSupplier;

/** The server stand-in for the tests, and waiting on the main looper for replies. */
final class TestSupport {
    private static StandInServer server;

    private TestSupport() {
    }

    /** One server stand-in per Robolectric sandbox; RetrofitInstance's setting points at it. */
    static StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty(RetrofitInstance.BASE_URL_SETTING, server.url());
        }
        server.requests().clear();
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive there), for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
