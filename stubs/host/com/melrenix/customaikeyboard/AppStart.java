/*
 * The app's start on this machine. Android is the app's host and is not to be had here:
 * Robolectric stands in for it (see README). With the server stand-in running, this launches the
 * manifest's launcher activity as Android does, and each activity it starts, until the home
 * screen is up; then it binds KeyboardServiceApplication to a text field as Android binds an input
 * method. It launches twice (the second time the user is signed in), saves target/start/home.png
 * and target/start/keyboard.png, and prints the texts they show.
 * Run: mvn -q test -Dtest=AppStart
 */
package com.melrenix.customaikeyboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrenix.customaikeyboard.api.RetrofitInstance;
import com.melrenix.customaikeyboard.server.StandInServer;
import com.melrenix.customaikeyboard.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static StandInServer server;

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server().url());
        report("First launch", launchToHome());
        Activity home = launchToHome();
        waitFor(() -> !server.requests().isEmpty());
        report("Second launch", home);
        save(home.getWindow().getDecorView(), "target/start/home.png");
        System.out.println("Home screen: " + texts(home.getWindow().getDecorView()));
        View keyboard = bindKeyboard(new EditText(home)).mainKeyboardView.getKeyboardView();
        System.out.println("Keyboard: " + texts(keyboard));
        save(keyboard, "target/start/keyboard.png");
    }

    private static void report(String launch, Activity screen) {
        System.out.println(launch + ": " + screen.getClass().getSimpleName() + ", premium flag " + new Prefs(screen).getPremium()
                + ", server got " + server.requests());
        server.requests().clear();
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

    /** Starts the manifest's launcher activity, then each activity started, until MainActivity. */
    static Activity launchToHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = start(intent);
        while (!(controller.get() instanceof MainActivity)) {
            ActivityController<? extends Activity> current = controller;
            waitFor(() -> shadowOf(current.get()).peekNextStartedActivity() != null);
            controller = start(shadowOf(current.get()).getNextStartedActivity());
            if (current.get().isFinishing()) {
                current.pause().stop().destroy();
            }
        }
        return controller.get();
    }

    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Creates the keyboard, binds it to the field as Android binds an input method, lays it out. */
    static KeyboardServiceApplication bindKeyboard(EditText field) {
        KeyboardServiceApplication ime = Robolectric.setupService(KeyboardServiceApplication.class);
        View keyboard = ime.onCreateInputView();
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(editorInfo);
        ((InputMethod) ((InputMethodService) ime).onCreateInputMethodInterface()).startInput(connection, editorInfo);
        ime.onStartInputView(editorInfo, false);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(keyboard);
        return ime;
    }

    /** The words a view shows: each TextView's text, and each ImageButton's word in brackets. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim() + " | ";
        }
        if (view instanceof ImageButton) {
            return "[" + view.getContentDescription() + "] ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Lays out a view that no window holds, 360dp wide, as tall as it needs. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Draws the view into a PNG file. */
    static void save(View view, String png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(png);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
