package com.ixdevo.mach.android.openpos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevo.stub.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app as Android would under Robolectric: launches activities the app starts, lets background work settle. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the stand-in server and the manifest's launcher activity, and follows the app to the screen it settles on. */
    public static Activity launch() throws Exception {
        StandInServer.startShared();
        // Robolectric gives each test a new Application; singletons that hold the old one start again.
        java.lang.reflect.Field instance = EntranceGuard.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    /** Starts the activity the intent names and follows the app from there. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return settle(Robolectric.buildActivity(type, intent).setup().get());
    }

    /**
     * Lets the main looper and the app's threads run until the app is quiet: for half a second no
     * thread of the app at work and no request in the stand-in server's hand, and for a moment no
     * work due on the main looper (a screen's timer may post to it every 300 ms). Each activity the
     * app starts is launched in turn. Fails when the app is still busy after 60 s.
     */
    public static Activity settle(Activity current) throws Exception {
        return settleUntil(current, () -> true);
    }

    /**
     * Lets the app run until the condition holds, then until it is quiet, as settle does. The
     * condition is checked after each turn of the main looper, before a started activity is
     * launched: for what a timer of the app's own threads brings, or another app's screen started.
     */
    public static Activity settleUntil(Activity current, BooleanSupplier condition) throws Exception {
        long start = System.nanoTime();
        long worked = start;
        long posted = start;
        boolean met = false;
        for (int quiet = 0; ; Thread.sleep(50)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                posted = System.nanoTime();
            }
            String busy = busy();
            shadowOf(Looper.getMainLooper()).idle();
            met = met || condition.getAsBoolean();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                busy = "starting " + type.getSimpleName();
            }
            if (System.nanoTime() - start > 60_000_000_000L) {
                throw new AssertionError(!met ? "the condition does not hold after 60 s"
                        : "the app is still busy after 60 s: " + (busy == null ? "the main looper" : busy));
            }
            if (busy == null && met) {
                quiet++;
            } else {
                worked = System.nanoTime();
                quiet = 0;
            }
            if (quiet >= 5 && System.nanoTime() - worked >= 500_000_000L && System.nanoTime() - posted >= 150_000_000L) {
                return current;
            }
        }
    }

    /**
     * What keeps the app at work, null when nothing: a request the stand-in server holds in hand,
     * or a thread of the app (its thread group) just started, or running and not waiting in a
     * native call (a socket read, a poll) for news.
     */
    private static String busy() {
        if (StandInServer.requestsInHand() > 0) {
            return "the stand-in server";
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread t = thread.getKey();
            StackTraceElement[] stack = thread.getValue();
            if (t != Thread.currentThread() && t.getThreadGroup() == Thread.currentThread().getThreadGroup()
                    && t.getState() == Thread.State.RUNNABLE && (stack.length == 0 || !stack[0].isNativeMethod())) {
                return t.getName() + (stack.length == 0 ? "" : " at " + stack[0]);
            }
        }
        return null;
    }

    /** The texts a user sees: the shown dialog's, else the activity's. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
