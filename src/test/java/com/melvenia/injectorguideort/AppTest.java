/*
 * Base class for the Robolectric app tests. Before each test it clears the static config and
 * passes the app to StandInServer.route. After each test it points the server back at data/. Tests
 * that need different answers call edit or config: the first such call copies data/ into a
 * temporary folder, and each call rewrites one JSON file there. The other helpers run the real
 * activities on the paused main looper and read back the dialogs, started intents and images the
 * app produced.
 */
package com.melvenia.injectorguideort;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.melvenia.injectorguideort.activity.SplashActivity;
import com.melvenia.injectorguideort.standin.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app as the phone would, against the stand-in server serving data/ or an edited copy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Paths below data/, host first, of the config JSON and the offer-list JSON. edit resolves
     * them against the copy.
     */
    protected static final String CONFIG = "config-host.example/app1/Data.json";
    protected static final String APPS = "data-host.example/app1/Data.json";
    /**
     * A relative path, resolved against the directory the tests run in.
     */
    private static final File DATA = new File("data");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected Application app;
    private File copy;

    protected interface JsonEdit {
        void apply(JSONObject json) throws JSONException;
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Config.jsonData is static, so without this reset a config loaded in an earlier test
        // would carry into the next.
        Config.jsonData = null;
        StandInServer.route(app);
    }

    @After
    public void serveData() {
        // The copy lives in a TemporaryFolder that is deleted after the test, so the server must
        // stop reading it. JUnit makes a new instance for each test, so copy starts null again and
        // the next edit copies afresh.
        StandInServer.data = DATA;
    }

    /** Serves a copy of data/ whose JSON file at path is changed by edit. */
    protected void edit(String path, JsonEdit edit) throws Exception {
        // Only the first edit in a test copies. Later edits change the same copy, so their changes
        // add up.
        if (copy == null) {
            copy = temp.newFolder();
            try (Stream<Path> files = Files.walk(DATA.toPath())) {
                for (Path from : (Iterable<Path>) files::iterator) {
                    // The path below data/ is kept. For example
                    // data/config-host.example/app1/Data.json becomes
                    // copy/config-host.example/app1/Data.json.
                    Path to = copy.toPath().resolve(DATA.toPath().relativize(from).toString());
                    // Files.walk visits a directory before its contents, so each folder exists
                    // before its files are copied in.
                    if (Files.isDirectory(from)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(from, to);
                    }
                }
            }
            StandInServer.data = copy;
        }
        Path file = new File(copy, path).toPath();
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        edit.apply(json);
        Files.write(file, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    protected void config(JsonEdit edit) throws Exception {
        // Only the object under the top-level "config" key of the config file is handed to the
        // edit.
        edit(CONFIG, json -> edit.apply(json.getJSONObject("config")));
    }

    protected void country(String iso) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso(iso);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 seconds. Each round advances the main looper by 50 ms so posted and
        // delayed work runs, and sleeps 10 ms so background threads progress. The final assert
        // fails the test on timeout.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    protected SplashActivity launch() {
        // setup() moves the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Lets the splash screen load the config, as the app does before every other screen. */
    protected void loadConfig() throws InterruptedException {
        launch();
        waitFor(() -> Config.jsonData != null);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs whatever the activity posted to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    protected Dialog dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The activities the app has started since the last call, oldest first. */
    protected List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // getNextStartedActivity hands back the most recent intent first and removes it.
            // Inserting at 0 therefore gives oldest first, and each call sees only starts made
            // since the last one.
            started.add(0, intent);
        }
        return started;
    }

    protected static String screen(Intent intent) {
        // Keeps the text after the last dot, so ".activity.StartActivity" gives "StartActivity".
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    protected static int centre(Drawable drawable) {
        // 0 also stands for "no bitmap", which a transparent centre pixel would equally return.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // For a 48×48 bitmap this reads pixel (24, 24) as an ARGB int.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
