/*
 * Test-side driver for the profile screen. It holds the backend and host screen that
 * UserInfoActivityTest shares, and offers helpers to sign in, open the profile, wait on the main
 * looper, tap views and dump the visible text. The screen is judged settled when a text snapshot
 * stops changing. The command-line run prints each tap's toast, started intents, dialog changes
 * and whether the screen finished.
 */
package com.fenvira.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import com.fenvira.chat.activity.UserInfoActivity;
import com.fenvira.chat.base.AppManager;
import com.fenvira.chat.bean.ChatUserInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the backend stand-in on -Dusers (stubs' own by default), -Duser signed in, the profile of
 * -Dactor opened as the host would, then each view of -Dtap tapped in turn, printing what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Shared with UserInfoActivityTest, which replaces and stops it around each test.
     */
    static Backend backend;
    /**
     * Every later started intent is read through this screen's shadow, both in the run and in the
     * tests.
     */
    static Activity host;

    /** Signs in as a sign-in would: the sex and role from the users file, or the id alone. */
    static void signIn(int id) {
        ChatUserInfo info = new ChatUserInfo();
        info.t_id = id;
        // An id missing from the users file keeps sex 0 and role 0.
        JsonObject user = backend.user(String.valueOf(id));
        if (user != null) {
            info.t_sex = user.get("t_sex").getAsInt();
            info.t_role = user.get("t_role").getAsInt();
        }
        // setUserInfo also saves to LocalUserCache, so the memory and saved copies agree.
        AppManager.getInstance().setUserInfo(info);
    }

    /** Opens the profile through startUserActivity from a host screen. */
    static UserInfoActivity open(int actorId) {
        // setup() takes the host through create, start and resume, so it is a live screen to
        // launch from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.startUserActivity(host, actorId);
        // The start is only recorded, so the recorded intent is built into a real profile screen,
        // which receives its extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; false after 10 s. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Sleeping 20 ms per pass gives background threads, such as network calls or image
        // downloads, time to post their results.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Each pass must drain the main looper, because posted callbacks only run when it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The open dialog, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays recorded after dismissal, so only one that is still showing
        // counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the view of that id name, in the open dialog or else on the screen. */
    static void tap(Activity activity, String idName) throws InterruptedException {
        // The id is resolved from its name at run time, so taps can be named as strings on the
        // command line.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // A showing dialog is searched first; otherwise the view comes from the screen.
        View view = dialog() != null ? dialog().findViewById(id) : null;
        (view != null ? view : activity.findViewById(id)).performClick();
        // Runs the click's immediate main-thread work; slower replies are left for the caller to
        // wait on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each text shown under the view, by its id name. */
    static String texts(View view) {
        // Views that are hidden or gone, and everything under them, are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // For example, a TextView with id nick_tv gives "  nick_tv: " followed by its text. A
            // view with no id gets no name.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            return "  " + name + ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // A view that is not a group fails the loop condition at once and contributes an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Snapshot of everything the run reports: screen texts, toast count, open dialog, finishing
     * flag and the next started intent. Peeking leaves the intent in place for the run to print.
     */
    private static String state(Activity activity) {
        Intent started = shadowOf(host).peekNextStartedActivity();
        return texts(activity.getWindow().getDecorView()) + ShadowToast.shownToastCount() + dialog()
                + activity.isFinishing() + (started == null ? "" : started.getComponent());
    }

    /** Waits until the screen has stayed the same for 2 s. */
    private static void settle(Activity activity) throws InterruptedException {
        String last = state(activity);
        // still marks when the snapshot last changed, and each change restarts the 2-second
        // window. A screen that keeps changing keeps this loop running.
        for (long still = System.currentTimeMillis(); System.currentTimeMillis() - still < 2000; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = state(activity);
            if (!now.equals(last)) {
                last = now;
                still = System.currentTimeMillis();
            }
        }
    }

    @Test
    public void run() throws Exception {
        // Without -Dusers, the users file path falls back to the default given here.
        backend = Backend.start(new File(System.getProperty("users", "stubs/server/users.json")));
        // -Duser and -Dactor have no defaults; when either is missing, parseInt throws.
        signIn(Integer.parseInt(System.getProperty("user")));
        UserInfoActivity activity = open(Integer.parseInt(System.getProperty("actor")));
        settle(activity);
        System.out.print("screen UserInfoActivity:\n" + texts(activity.getWindow().getDecorView()));
        // An empty -Dtap splits into one empty name, which is skipped, so only the first screen is
        // printed.
        for (String idName : System.getProperty("tap", "").split(",")) {
            if (idName.isEmpty()) {
                continue;
            }
            System.out.println("tap " + idName + ":");
            // The toast count and dialog are captured before the tap so the report shows only what
            // this tap caused.
            int toasts = ShadowToast.shownToastCount();
            Dialog before = dialog();
            tap(activity, idName);
            settle(activity);
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Drains, in order, every intent started since the last tap.
            for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
                StringBuilder extras = new StringBuilder();
                // Extras are printed in sorted key order so the output stays stable from run to
                // run.
                for (String key : i.getExtras() == null ? new TreeSet<String>() : new TreeSet<>(i.getExtras().keySet())) {
                    extras.append(" ").append(key).append("=").append(i.getExtras().get(key));
                }
                System.out.println("  started " + i.getComponent().getShortClassName() + extras);
            }
            // A showing dialog other than the earlier one counts as new. A dialog that was showing
            // before and none now counts as dismissed.
            if (dialog() != null && dialog() != before) {
                System.out.print("  dialog:\n" + texts(dialog().getWindow().getDecorView()));
            } else if (before != null && dialog() == null) {
                System.out.println("  dialog dismissed");
            }
            if (activity.isFinishing()) {
                // Reports whether finishing also signed the user out.
                System.out.println("  screen finished; signed in: " + (AppManager.getInstance().getUserInfo() != null));
            }
            System.out.print("screen UserInfoActivity:\n" + texts(activity.getWindow().getDecorView()));
        }
    }
}
