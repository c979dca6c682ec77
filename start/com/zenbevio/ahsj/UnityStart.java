/*
 * Drives the launcher activity through a script and prints what the app does in reply. main runs
 * the class's one test through JUnit so that Robolectric sets up the Android environment, then
 * removes ExitTrap before calling System.exit with the result. run turns on log streaming and
 * ExitTrap and launches the activity. For each line of the calls file it passes the words to play,
 * then to settle, which drains the main looper and the started services and has showScreen print
 * new toasts and dialogs. The controller, the service map, the started-activity list and the two
 * shown counters carry over from line to line.
 */
package com.zenbevio.ahsj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (not a test): runs the launcher activity under Robolectric as this build's channel
 * (-Dchannel), through to resumed, then plays Unity's part from the calls file (-Dcalls), a line a
 * call:
 * <pre>
 * UAMain|HKLBCheckUpdate|activity METHOD [ARGUMENT]   ARGUMENT: JSON text, a path, a number, or context
 * pause|resume|stop|restart|destroy|newIntent [DATA]|activityResult REQUEST RESULT
 * key down|up CODE|key multiple CHARS|touch X Y|motion X Y|configuration portrait|landscape|focus true|false
 * click positive|negative|neutral     presses that button of the dialog on screen
 * start CLASS [DATA]                  starts one of the app's activities, as another app or Android does
 * </pre>
 * Every log line, message to Unity, toast and dialog shown is printed; services that the app starts
 * are run, and activities started by a start line are destroyed when they finish.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    /**
     * Every play line except start acts on this one controller and its activity.
     */
    private ActivityController<YYBUnityPlayerActivity> controller;
    /**
     * Keyed by class name, so a second start of the same service reuses the instance already
     * created and only gets another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Activities opened by start lines; showScreen takes each one out once it is finishing.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** A dialog's buttons in the order of their ids: BUTTON_POSITIVE -1, NEGATIVE -2, NEUTRAL -3. */
    private static final List<String> BUTTONS = Arrays.asList("positive", "negative", "neutral");
    /**
     * How many toasts have already been printed; Robolectric's list keeps every toast shown, so
     * showScreen prints only the entries from this index on.
     */
    private int toastsShown;
    /**
     * Same as toastsShown, for the cumulative list of shown dialogs.
     */
    private int dialogsShown;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(UnityStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The trap has to go first, or its checkExit would turn this exit into a SecurityException
        // and the JVM would keep running.
        ExitTrap.remove();
        // Exit status 0 when the run passed, 1 when any failure was recorded.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Prints the lines logged before streaming starts. item.type is the Android log priority,
        // VERBOSE 2 through ASSERT 7, so subtracting 2 indexes the letters; for example Log.w has
        // priority 5, which gives index 3 and the letter W.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        // From here Robolectric writes each new log line to System.out as it is logged.
        ShadowLog.stream = System.out;
        ShadowEnvironment.addExternalDir("sdcard");
        // Installed before launch, so a System.exit during onCreate or onResume throws an
        // exception instead of ending the run.
        ExitTrap.install();
        controller = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        // Lets the work that launch posted, and any services it started, finish before the first
        // script line is played.
        settle("launch");
        // The whole file is read up front; without -Dcalls it is calls.txt in the working
        // directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // The line is split into at most three words, so the last word keeps its spaces:
                // "UAMain init {\"a\": 1}" gives UAMain, init and the whole JSON text.
                play(line.split("\\s+", 3));
            } catch (Throwable e) {
                // A reflective call wraps the method's own exception in another one, so the cause
                // is printed when there is one. A failing line does not stop the run.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("! " + line + ": " + cause);
            }
            // The settle happens even after a failure, so work the line posted before it threw
            // still runs.
            settle(line);
        }
    }

    private void play(String[] w) throws Exception {
        YYBUnityPlayerActivity activity = controller.get();
        // The argument is null on a one-word line; a verb that needs it then throws, and run
        // prints that exception.
        String arg = w.length > 1 ? w[1] : null;
        switch (w[0]) {
            case "UAMain":
            case "HKLBCheckUpdate":
            case "activity":
                // A one-word UAMain, HKLBCheckUpdate or activity line has no method name and fails
                // on w[1].
                call(w[0], w[1], w.length > 2 ? w[2] : null);
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "stop":
                controller.stop();
                break;
            case "restart":
                controller.restart();
                break;
            case "destroy":
                controller.destroy();
                break;
            case "newIntent":
                // Without a DATA word the intent carries a null data URI.
                controller.newIntent(new Intent(Intent.ACTION_VIEW, arg == null ? null : android.net.Uri.parse(arg)));
                break;
            case "activityResult":
                // Reflection is used because onActivityResult is protected. getDeclaredMethod
                // finds it only when YYBUnityPlayerActivity declares it itself, not when it only
                // inherits it.
                Method result = YYBUnityPlayerActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                // The result always carries an empty intent as its data.
                result.invoke(activity, Integer.parseInt(w[1]), Integer.parseInt(w[2]), new Intent());
                break;
            case "key":
                long now = SystemClock.uptimeMillis();
                // "key multiple abc" sends the whole rest of the line as one ACTION_MULTIPLE event
                // of characters. Otherwise the third word is the key code, and any second word
                // other than down gives ACTION_UP.
                activity.dispatchKeyEvent(arg.equals("multiple") ? new KeyEvent(now, w[2], 0, 0)
                        : new KeyEvent(arg.equals("down") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, Integer.parseInt(w[2])));
                break;
            case "touch":
            case "motion":
                // downTime and metaState are 0; touch gives ACTION_DOWN, motion gives
                // ACTION_HOVER_MOVE, and both take X and Y from the line.
                MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                        w[0].equals("touch") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_HOVER_MOVE,
                        Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
                if (w[0].equals("touch")) {
                    activity.dispatchTouchEvent(event);
                } else {
                    // The hover move is marked as coming from a mouse and goes through
                    // generic-motion dispatch rather than touch dispatch.
                    event.setSource(InputDevice.SOURCE_MOUSE);
                    activity.dispatchGenericMotionEvent(event);
                }
                break;
            case "configuration":
                // The current configuration is copied so that only the orientation changes; any
                // word other than landscape gives portrait.
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                config.orientation = arg.equals("landscape") ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(config);
                break;
            case "focus":
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // word gives false.
                controller.windowFocusChanged(Boolean.parseBoolean(arg));
                break;
            case "click":
                // Only the most recent alert dialog is checked; the line fails if that dialog is
                // no longer showing or the word is not one of the three button names.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog == null || !dialog.isShowing() || !BUTTONS.contains(arg)) {
                    throw new IllegalStateException("no " + arg + " button on screen");
                }
                // The list index is turned into the button id: positive 0 gives -1, negative 1
                // gives -2, neutral 2 gives -3.
                dialog.getButton(-1 - BUTTONS.indexOf(arg)).performClick();
                break;
            case "start":
                // CLASS must be a fully qualified name, because Class.forName below loads it by
                // the same string.
                Intent intent = new Intent().setClassName(activity, arg);
                if (w.length > 2) {
                    intent.setData(android.net.Uri.parse(w[2]));
                }
                // setup() takes the new activity to resumed; a class that is not an Activity makes
                // asSubclass throw.
                started.add(Robolectric.buildActivity(Class.forName(arg).asSubclass(Activity.class), intent).setup());
                System.out.println("activity " + arg + " resumed");
                break;
            default:
                System.out.println("! unknown line: " + w[0]);
        }
    }

    /** Calls a method by name, as Unity's scripts do, with the argument of its parameter's type. */
    private void call(String target, String name, String arg) throws Exception {
        // The word activity, or any other target, resolves to YYBUnityPlayerActivity.
        Class<?> type = target.equals("UAMain") ? com.jalroto.main.UAMain.class
                : target.equals("HKLBCheckUpdate") ? com.sylarel.lbopen.HKLBCheckUpdate.class : YYBUnityPlayerActivity.class;
        // getMethods lists public methods, inherited ones too, in no set order. The first one with
        // a matching name and a parameter count of 0, or 1 when there is an argument, is called.
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != (arg == null ? 0 : 1)) {
                continue;
            }
            Object[] args = new Object[m.getParameterCount()];
            if (args.length == 1) {
                Class<?> p = m.getParameterTypes()[0];
                // An int parameter gets the number parsed, a String gets the text as it stands,
                // and any other type gets the activity, which covers the context argument.
                args[0] = p == int.class ? Integer.parseInt(arg) : p == String.class ? arg : controller.get();
            }
            // Static methods are called with no receiver and instance methods on the activity,
            // whatever the target class.
            Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : controller.get(), args);
            if (m.getReturnType() != void.class) {
                // Only non-void methods print "< " and the returned value, which shows as null
                // when nothing is returned.
                System.out.println("< " + result);
            }
            return;
        }
        // Printed when no public method matched both the name and the parameter count.
        System.out.println("! no method " + target + "." + name + (arg == null ? "()" : "(argument)"));
    }

    /**
     * Runs the main looper and the services started, until nothing more is logged for 1.5 s (30 s
     * at most). Time is counted in steps of 20 ms, since Robolectric's clock stands still here. What
     * the looper throws (a dialog button's System.exit) is reported after the line that led to it.
     */
    private void settle(String line) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Starts at -1 so the first pass always sees a change and resets quiet.
        int logs = -1;
        // Both counters go up each step of 20 ms: 1500 steps give the 30 s cap and 75 quiet steps
        // give 1.5 s without new log lines.
        for (int step = 0, quiet = 0; step < 1500 && quiet < 75; step++, quiet++) {
            try {
                // idle runs only tasks that are already due. What a task throws is printed, and
                // the loop goes on.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                System.out.println("! " + line + ": " + e);
            }
            // Each service start queued since the last pass is run through startService until the
            // queue is empty.
            for (Intent i; (i = app.getNextStartedService()) != null; ) {
                startService(i);
            }
            // Activities the app starts are printed with their flags in hex, not launched.
            for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
                System.out.println("started activity: " + i + " flags=0x" + Integer.toHexString(i.getFlags()));
            }
            showScreen(app);
            // Any new log line resets the quiet count, so a chatty app keeps settle going until
            // the 30 s cap.
            if (ShadowLog.getLogs().size() != logs) {
                logs = ShadowLog.getLogs().size();
                quiet = 0;
            }
            try {
                // A real sleep gives the app's background threads time to run. If the thread is
                // interrupted, settle ends at once.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Prints the toasts and dialogs shown since the last look, and destroys the started activities
     * that have finished, as Android would.
     */
    private void showScreen(ShadowApplication app) {
        List<Toast> toasts = app.getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            // The toast's text is read from its shadow's field named text by reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            Dialog dialog = dialogs.get(dialogsShown);
            StringBuilder shown = new StringBuilder("dialog: ");
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
                shown.append(alert.getTitle()).append(" | ").append(alert.getMessage());
                for (String button : BUTTONS) {
                    // The button id is worked out from the list index as in the click case; only
                    // buttons that exist and are visible are printed.
                    Button b = ((AlertDialog) dialog).getButton(-1 - BUTTONS.indexOf(button));
                    if (b != null && b.getVisibility() == View.VISIBLE) {
                        shown.append(" [").append(button).append(": ").append(b.getText()).append("]");
                    }
                }
            } else {
                // Dialogs other than alert dialogs print only their title.
                shown.append(shadowOf(dialog).getTitle());
            }
            System.out.println(shown);
        }
        // The iterator's remove lets finished activities leave the list during the loop.
        for (Iterator<ActivityController<? extends Activity>> i = started.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> a = i.next();
            if (a.get().isFinishing()) {
                i.remove();
                // Pause, stop and destroy run in the order Android uses to tear down a finishing
                // activity.
                a.pause().stop().destroy();
                System.out.println("activity " + a.get().getClass().getName() + " finished and destroyed");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // The intent must name a component, since the service class is found from the component's
        // class name.
        String name = intent.getComponent().getClassName();
        System.out.println("started service: " + intent);
        try {
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // A service is created only on its first start; the unchecked cast assumes the
                // named class is a Service.
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            // withIntent sets this start's intent before the start command, so onStartCommand sees
            // the current intent; the flags are 0.
            service.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            // A service whose class cannot be loaded is reported and skipped; the run goes on.
            System.out.println("(" + name + " is not in this project)");
        }
    }

    /** Turns System.exit into an exception that names it, so runs and tests see the exit. */
    public static class ExitTrap extends SecurityManager {
        public static void install() {
            System.setSecurityManager(new ExitTrap());
        }

        public static void remove() {
            System.setSecurityManager(null);
        }

        /**
         * An empty check allows every other permission, so installing this manager blocks nothing
         * but exits.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The exception comes out at the System.exit call. settle prints it when it comes from
            // a looper task, and run prints it when it comes from a played line.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }
}
