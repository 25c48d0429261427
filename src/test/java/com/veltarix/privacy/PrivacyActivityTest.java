/*
 * Checks the gate end to end, starting it from the manifest's launch intent through Launch and
 * pressing its dialog buttons by label. Robolectric gives each test a fresh application, so the
 * "base" preferences start empty unless a test writes them first. The tests read the same key the
 * gate writes, isFirstStart. Started activities are read from the application shadow's queue, and
 * each read removes one.
 */
package com.veltarix.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** One test a job, each launching the gate from the manifest's launch intent. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * It is matched by exact string equality, trailing slash included.
     */
    private static final String TAPTAP = "https://www.taptap.cn/doc/privacy-policy/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences base = app.getSharedPreferences("base", Context.MODE_PRIVATE);

    @Test
    public void firstLaunchShowsThePolicyThatBackCannotDismiss() throws Exception {
        Activity gate = Launch.launch();
        AlertDialog dialog = Launch.dialog();
        assertNotNull(dialog);
        assertEquals("Privacy Policy", shadowOf(dialog).getTitle().toString());
        String message = message(dialog).getText().toString();
        assertTrue(message.contains("TapTap 隐私政策"));
        // A literal h1 tag would mean the markup was shown as plain text instead of being
        // formatted.
        assertFalse(message.contains("<h1>"));
        assertEquals("不同意", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The looper is idled so that any dismissal posted by back would have run before the
        // showing check.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertFalse(gate.isFinishing());
    }

    @Test
    public void aTappedLinkOpensItsAddress() throws Exception {
        Launch.launch();
        TextView message = message(Launch.dialog());
        // Links respond to taps only through this movement method.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) message.getText();
        // Every URLSpan in the text is scanned and only one with exactly this URL is clicked; if
        // there is none, nothing starts and opened is null.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            if (span.getURL().equals(TAPTAP)) {
                // URLSpan.onClick starts an ACTION_VIEW intent for its URL, which the shadow
                // records.
                span.onClick(message);
            }
        }

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(TAPTAP, opened.getDataString());
    }

    @Test
    public void acceptingStoresTheChoiceAndStartsTheGame() throws Exception {
        Activity gate = Launch.launch();
        assertTrue(Launch.press("同意"));
        // The default true makes a missing key fail, so the key must be present and false.
        assertFalse(base.getBoolean("isFirstStart", true));
        assertGameStarted(gate);
    }

    @Test
    public void decliningKillsTheProcessAndAsksAgainNextLaunch() throws Exception {
        Launch.launch();
        AlertDialog first = Launch.dialog();
        assertTrue(Launch.press("不同意"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Declining writes no key at all, which is why the next launch asks again.
        assertFalse(base.contains("isFirstStart"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(first.isShowing());

        // A shadow kill only records the pid and leaves the test running, so a second launch is
        // possible.
        Launch.launch();
        assertNotNull(Launch.dialog());
    }

    @Test
    public void aLaunchAfterAcceptingStartsTheGameDirectly() throws Exception {
        // commit writes synchronously, so the value is stored before the gate reads it.
        base.edit().putBoolean("isFirstStart", false).commit();
        Activity gate = Launch.launch();
        assertNull(Launch.dialog());
        assertGameStarted(gate);
    }

    private static TextView message(AlertDialog dialog) {
        return dialog.findViewById(android.R.id.message);
    }

    private void assertGameStarted(Activity gate) {
        Intent started = shadowOf(app).getNextStartedActivity();
        // If nothing started, started is null and this throws instead of failing an assertion.
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
