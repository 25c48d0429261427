/*
 * Launch drives the app from the outside: launch builds the activity named by the launcher intent,
 * dialog picks out the AlertDialog that is showing, and press clicks one of its buttons by label.
 * The tests reuse these helpers, and run chains them and prints each step. started takes the next
 * activity start recorded on the application shadow and removes it, so each call reports a start
 * not seen before.
 */
package com.veltarix.privacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start: under Robolectric, does a phone's part and no more. It taps the app's icon, prints
 * what the screen shows, presses the button that the system property press names, prints what
 * followed, then launches the app a second time. Run by: mvn -q test -Dtest=Launch -Dpress=同意
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        Activity gate = launchAndShow();
        String press = System.getProperty("press");
        // Without a press property, only the first launch is printed, nothing is pressed and there
        // is no second launch.
        if (press == null) {
            return;
        }
        System.out.println(press(press) ? "Pressed: " + press : "No button: " + press);
        System.out.println("Started: " + started());
        System.out.println("Gate finished: " + gate.isFinishing());
        System.out.println("Process killed: " + ShadowProcess.wasKilled(Process.myPid()));
        System.out.println("-- Second launch --");
        // The second launch uses the same application state, so it shows what the press left
        // behind.
        launchAndShow();
    }

    private static Activity launchAndShow() throws Exception {
        Activity gate = launch();
        AlertDialog dialog = dialog();
        if (dialog == null) {
            System.out.println("No dialog shows.");
        } else {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            // This assumes the dialog has a message view; a dialog without one gives a
            // NullPointerException here.
            System.out.println(((TextView) dialog.findViewById(android.R.id.message)).getText());
            System.out.println("Buttons: " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
                    + " | " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        }
        // This read removes the start it reports, so the print in run only sees starts made after
        // the press.
        System.out.println("Started: " + started());
        System.out.println("Gate finished: " + gate.isFinishing());
        return gate;
    }

    /** Launches the activity that the launcher intent names, as a tap on the app's icon would. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so a dialog shown during any of these is
        // already up when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The dialog that shows now, or null. */
    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is returned even after it is dismissed, hence the isShowing check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses the showing dialog's button with this label, as a tap; false when none has it. */
    static boolean press(String label) {
        for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // A dialog must be showing, or dialog() returns null and this throws.
            Button button = dialog().getButton(which);
            // contentEquals compares against the CharSequence, so a styled label still matches its
            // plain text.
            if (label.contentEquals(button.getText())) {
                button.performClick();
                // An AlertDialog button click posts its listener call and dismissal to the main
                // handler, so nothing happens until the looper is idled.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    private static String started() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? "none" : started.getComponent().getClassName();
    }
}
