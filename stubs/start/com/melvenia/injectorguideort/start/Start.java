// Stand-in for the phone: runs the app under Robolectric, its host here. It starts the stand-in
// server and its routing, launches the manifest's launcher activity, then takes the user's steps
// from its argument, one at a time, separated by commas:
//   tap ID [N]   taps the Nth (from 1) shown view with that id, in the dialog on top if one shows;
//                a view that takes no click passes the tap to its nearest parent that does
//   back         the back key
//   offline, online, country=XX   the device's state; those before the first action apply to the launch
// After the launch and each action, once the main thread and the network are quiet, it prints the
// screen and saves a PNG of it in target/screens/. The app's own code decides everything else.
package com.melvenia.injectorguideort.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvenia.injectorguideort.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Application app;
    private int shots;

    public static void main(String[] args) {
        System.setProperty("start.steps", String.join(" ", args));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.route(app);
        for (String step : System.getProperty("start.steps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty() || setting(step)) {
                continue;
            }
            if (screens.isEmpty()) {
                launch();
            }
            String[] words = step.split("\\s+");
            if (words[0].equals("back")) {
                back();
            } else if (words[0].equals("tap") && words.length > 1) {
                tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            } else {
                System.out.println("unknown step: " + step);
                continue;
            }
            settle();
            print(step);
        }
        if (screens.isEmpty()) {
            launch();
        }
    }

    private boolean setting(String step) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (step.equals("offline")) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (step.equals("online")) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else if (step.startsWith("country=")) {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setNetworkCountryIso(step.substring(8).toLowerCase(Locale.US));
        } else {
            return false;
        }
        System.out.println("(" + step + ")");
        return true;
    }

    private void launch() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        print("launch");
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null) {
            below.pause();
        }
        screens.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private void tap(String idName, int nth) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = dialog();
        List<View> found = new ArrayList<>();
        find(dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView(), id, found);
        if (id == 0 || found.size() < nth) {
            System.out.println("no view " + idName + (nth > 1 ? " " + nth : "") + " to tap");
            return;
        }
        View view = found.get(nth - 1);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /** Waits until the main thread, the network and any ad wait have been quiet for a while. */
    private void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 60000;
        long quietSince = System.currentTimeMillis();
        int answered = -1;
        while (System.currentTimeMillis() < deadline) {
            main.idleFor(Duration.ofMillis(50)); // the phone's clock goes on too
            boolean changed = follow();
            boolean waiting = dialog() instanceof ProgressDialog;
            if (changed || waiting || answered != StandInServer.answered.get()) {
                answered = StandInServer.answered.get();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 800) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** Follows what the app started and finished, as the phone would. */
    private boolean follow() throws Exception {
        boolean changed = false;
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, intent); // Robolectric hands them out newest first
        }
        for (Intent next : started) {
            changed = true;
            // Only explicit intents open a screen here. An implicit one, such as viewing a web
            // address, is only printed, where a phone would hand it to another app.
            if (next.getComponent() != null) {
                open(next);
            } else {
                System.out.println("opened in the browser: " + next.getAction() + " " + next.getData());
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().isFinishing()) {
                changed = true;
                boolean wasTop = i == screens.size() - 1;
                if (wasTop) {
                    screen.pause();
                }
                screen.stop().destroy();
                screens.remove(i);
                if (wasTop && !screens.isEmpty()) {
                    screens.get(screens.size() - 1).restart().resume();
                }
            }
        }
        // A phone would go back to its home screen with the app's process still alive. Here the
        // whole run ends at once, and later steps are never taken.
        if (screens.isEmpty()) {
            System.out.println("(the app has closed)");
            System.exit(0);
        }
        return changed;
    }

    private void print(String step) throws Exception {
        StringBuilder out = new StringBuilder("== " + step + " ==\nscreen: " + top().getClass().getSimpleName() + "\n");
        texts(top().getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog on top:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
        screenshot(dialog);
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 && view.getResources() != null ? nameOf(view.getId()) : "-";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(id).append(": ");
            if (view instanceof CheckBox) {
                out.append(((CheckBox) view).isChecked() ? "[x] " : "[ ] ");
            }
            out.append(((TextView) view).getText().toString().trim().replace("\n", " / "));
            out.append(view.isEnabled() ? "" : " (off)").append('\n');
        } else if (view instanceof WebView) {
            out.append("  ").append(id).append(": page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String nameOf(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "-";
        }
    }

    private void screenshot(Dialog dialog) throws Exception {
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens", String.format(Locale.US, "%02d-%s.png", ++shots, top().getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
