/*
 * Plays the user under Robolectric. start() resets the logged-in user and runs the welcome screen
 * until it launches MainActivity. It keeps that activity's controller in a static field, which
 * leaveAndComeBack, comeBackAndQuit and turn then drive through lifecycle steps, so start must
 * come first. Everything else works on the main looper: idle moves its clock 20 ms, click and type
 * idle after acting so posted work runs, and waitFor polls a condition while also running work
 * that network threads post.
 */
package cn.com.braneto.gemueapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.braneto.gemueapp.bean.User;
import stubserver.StubServer;

/** Uses the app as a person would under Robolectric: from its start, against the stub server. */
public final class Phone {
    /**
     * Controller of the last started MainActivity; null until start has run.
     */
    private static ActivityController<MainActivity> main;

    private Phone() {
    }

    /** Starts the stub server and the app, lets the splash pass and returns the reached screen. */
    public static MainActivity start() throws Exception {
        StubServer.start();
        // A start is a new process: nobody is logged in yet.
        Field user = User.class.getDeclaredField("instance");
        user.setAccessible(true);
        user.set(null, null);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The welcome screen starts MainActivity itself after the splash. Its intent is captured
        // so that MainActivity is built with the same extras.
        Intent intent = waitFor(() -> shadowOf(welcome.get()).getNextStartedActivity());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main.get();
    }

    /** Leaves the app with the Home key and comes back to it. */
    public static void leaveAndComeBack() {
        main.pause().stop().restart().start().resume();
        idle();
    }

    /** Comes back to the app and at once leaves it with the Back key, before its replies have come. */
    public static void comeBackAndQuit() {
        // Unlike leaveAndComeBack, nothing is idled here, so replies to requests made on resume
        // are handled only after destroy.
        main.pause().stop().restart().start().resume().pause().stop().destroy();
    }

    /** Turns the phone: the app's screen is made anew from its saved state, as on a rotation. */
    public static MainActivity turn() {
        // recreate destroys the activity and rebuilds it from its saved state, so callers must go
        // on with the returned instance.
        main.recreate();
        idle();
        return main.get();
    }

    /**
     * Runs the main thread until the value is there (not null, not false), for at most 20 s. A reply
     * that another thread posts is run at once: async-http 1.4.4 holds its callbacks only weakly, so a
     * reply left waiting in the queue can lose its callback to a garbage collection.
     */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            T result = value.call();
            // Any non-null value except Boolean.FALSE ends the wait, so a condition may return a
            // boolean or the object it waits for, such as a token string or a dialog.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            // The deadline is in wall-clock time and is checked after each attempt, so the
            // condition is always tried at least once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 20 s in vain");
            }
            // Between attempts it spends 20 ms of real time running the main looper whenever
            // something has been posted, parking 0.1 ms between checks so network threads can make
            // progress.
            long tick = System.currentTimeMillis() + 20;
            while (System.currentTimeMillis() < tick) {
                if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                LockSupport.parkNanos(100000);
            }
        }
    }

    /** Runs what the main thread has due, letting its clock move on 20 ms as a phone's would. */
    public static void idle() {
        // idleFor runs every task due within the next 20 ms of the looper clock, so posts delayed
        // by up to that much also run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /**
     * performClick runs the listener synchronously; the idle then runs whatever it posted, such as
     * fragment transactions.
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * setText fires text watchers at once; the idle lets their posted updates land before the
     * caller reads results.
     */
    public static void type(View editText, String text) {
        ((TextView) editText).setText(text);
        idle();
    }

    /** The screen shown in the host's frame. */
    public static Fragment screen(Activity activity) {
        // Null when no fragment sits in frame_content.
        return activity.getFragmentManager().findFragmentById(R.id.frame_content);
    }

    /** The texts and named views of a view tree, one a line, as a person would read them. */
    public static String read(View view) {
        StringBuilder out = new StringBuilder();
        read(view, out, "");
        return out.toString();
    }

    private static void read(View view, StringBuilder out, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own resource package, with top byte 0x7f, get a name. NO_ID is
        // negative and framework ids have another top byte, so those views stay unnamed. For
        // example, 0x7f0a0012 >> 24 is 0x7f.
        String name = view.getId() > 0 && view.getId() >> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // A view with neither a name nor text writes no line, but its children are still read one
        // indent deeper.
        if (!name.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(name.isEmpty() ? "" : " " + name)
                    .append(text.isEmpty() ? "" : ": " + text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                read(((ViewGroup) view).getChildAt(i), out, indent + "  ");
            }
        }
    }
}
