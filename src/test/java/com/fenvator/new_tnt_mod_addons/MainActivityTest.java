/*
 * Robolectric tests of how MainActivity starts, run against a local update server that serves
 * notice files from a temporary directory. One server runs for the whole class. Before each test
 * the shipped notice is copied in, and a test may overwrite or delete it to change the reply.
 * start() builds the activity and polls the main looper until adFlag is set, and laterDialog()
 * then idles past the update dialog's delay. The consent flow's stored choices are read back under
 * the same preference file and key strings the activities use.
 */
package com.fenvator.new_tnt_mod_addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import updateserver.UpdateServer;

/** MainActivity at start, against the update server's replacement from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Names the notice file, APP_ID plus ".txt", both under stubs/ and in the temporary directory.
     */
    private static final String APP_ID = "com.fenvator.new_tnt_mod_addons";
    private static Path notices;
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        notices = Files.createTempDirectory("notices");
        // The port is fixed, so if it is already taken startServer throws and every test in the
        // class fails.
        server = UpdateServer.start(8765, notices);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Each test starts from the shipped notice: action 3, ad flag 1, a market URL. */
    @Before
    public void shippedNotice() throws Exception {
        // The directory is shared by all tests, so REPLACE_EXISTING undoes any notice() write or
        // deletion left by the previous test.
        Files.copy(Paths.get("stubs/update-server/notices", APP_ID + ".txt"), notices.resolve(APP_ID + ".txt"),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private static void notice(String text) throws Exception {
        Files.write(notices.resolve(APP_ID + ".txt"), text.getBytes());
    }

    /** Starts MainActivity and idles the main looper until the update thread's message is handled. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 1000 times with a 10 ms sleep, about ten seconds in all, and idles the
        // main looper each time so a posted reply can run on it.
        for (int i = 0; i < 1000 && activity.adFlag == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The method is package-private so that AppStart can reuse it.
        assertNotNull("no reply handled", activity.adFlag);
        return activity;
    }

    private static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static void consentAlreadyGiven() {
        // These are the same file and key as MYPREFS_GDPR_INFO and
        // SHARED_MYPREFS_GDPR_DIALOG_SHOWN in the category activities, so this marks consent as
        // already answered before start.
        prefs("Yteexijxd1u").edit().putBoolean("durehio", true).commit();
    }

    /** The dialog shown after the update dialog's 284 ms delay, or null. */
    private static Dialog laterDialog() {
        // Idling 300 ms covers the 284 ms delay with a small margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsItsEightButtons() throws Exception {
        consentAlreadyGiven();
        MainActivity activity = start();
        // The order is not checked; each id only has to be shown.
        int[] ids = { R.id.Yfyi5hxm347acr, R.id.Ydcd84x, R.id.kaowikfdv2c, R.id.K316alwiepiy,
                R.id.I2unml4tovay, R.id.Lmtokmwai, R.id.ijahbh4p6h9avdh58, R.id.zbxwbvdstbqj08 };
        for (int id : ids) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void noNetworkShowsExitDialogThatOnlyOkCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline. start() is not used here because
        // its assertion waits for a handled reply.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.ailcvagoxqianhn61), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.Qtetmm9qkesie), text(dialog, android.R.id.message));
        // Not cancelable means back presses and outside taps cannot dismiss it, so OK is the only
        // way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateNoticeShowsAndOkOpensItsUrl() throws Exception {
        consentAlreadyGiven();
        MainActivity activity = start();

        AlertDialog dialog = (AlertDialog) laterDialog();
        assertEquals("A new version is out", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("New TNT Mod Addons has new mods and fixes. Update now to get them.",
                text(dialog, android.R.id.message));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent that the OK button's click started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=" + APP_ID, opened.getDataString());
    }

    @Test
    public void noUpdateDialogForOtherActionsOrMissingNotice() throws Exception {
        consentAlreadyGiven();
        // Action 2 replaces the shipped action 3, and the test expects no update dialog to follow.
        notice("2\n1\n\nTitle\nMessage\nmarket://details?id=x\n");
        start();
        assertNull(laterDialog());

        // With the file deleted the server has no notice to serve, yet start() still has to see a
        // handled reply.
        Files.delete(notices.resolve(APP_ID + ".txt"));
        MainActivity activity = start();
        assertNull(laterDialog());
        assertEquals('0', activity.adFlag.charAt(0)); // locale-derived flag for the default US locale
    }

    @Test
    public void consentButtonsStoreTheChoiceThenTheUpdateFollows() throws Exception {
        // consentAlreadyGiven is not called here, so with the shipped ad flag 1 the latest dialog
        // is the consent dialog.
        start();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.hrelhr0vbc).performClick();
        assertFalse(consent.isShowing());
        assertTrue(prefs("Yteexijxd1u").getBoolean("durehio", false));
        // The default of true makes this fail if "pas" was never written, so the check proves that
        // a false was stored.
        assertFalse(prefs("StartAppSDK").getBoolean("pas", true));
        assertTrue(laterDialog() instanceof AlertDialog);

        // Clearing the answered flag makes the consent dialog appear again on the next start.
        prefs("Yteexijxd1u").edit().clear().commit();
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.hwephkmpj).performClick();
        assertTrue(prefs("StartAppSDK").getBoolean("pas", false));
        assertTrue(prefs("Yteexijxd1u").getBoolean("durehio", false));
    }

    @Test
    public void cancellingTheFirstConsentStoresRefusal() throws Exception {
        start();
        // cancel() takes the dialog's cancel path rather than either button.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs("StartAppSDK").getBoolean("pas", true));
        assertTrue(prefs("Yteexijxd1u").getBoolean("durehio", false));
    }

    @Test
    public void noConsentDialogOnceStoredOrWithAdFlagZeroOrNone() throws Exception {
        consentAlreadyGiven();
        start();
        assertTrue(laterDialog() instanceof AlertDialog);

        prefs("Yteexijxd1u").edit().clear().commit();
        // Without this reset, laterDialog would still return the AlertDialog left from the first
        // start.
        ShadowDialog.reset();
        // Ad flag 0 with action 1 should bring neither a consent dialog nor an update dialog.
        notice("1\n0\n\nTitle\nMessage\nhttp://example.org\n");
        start();
        assertNull(laterDialog());
        assertFalse(prefs("Yteexijxd1u").contains("durehio"));

        notice("3\n"); // a reply with no ad flag line counts as flag 0
        start();
        assertNull(laterDialog());
        assertFalse(prefs("Yteexijxd1u").contains("durehio"));
    }

    @Test
    public void privacyButtonOpensConsentAndCancelStoresNothing() throws Exception {
        consentAlreadyGiven();
        MainActivity activity = start();

        // The privacy button opens the consent dialog even though consent is already stored.
        activity.findViewById(R.id.ijahbh4p6h9avdh58).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // contains stays false, so cancelling from this button stores nothing, the same as a null
        // callback does in the category activities' showConsentDialog.
        assertFalse(prefs("StartAppSDK").contains("pas"));

        activity.findViewById(R.id.ijahbh4p6h9avdh58).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hwephkmpj).performClick();
        assertTrue(prefs("StartAppSDK").getBoolean("pas", false));
    }
}
