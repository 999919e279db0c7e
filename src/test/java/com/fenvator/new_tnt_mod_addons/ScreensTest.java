/*
 * Drives the app's screens under Robolectric, starting from MainActivityTest.start() and clicking
 * buttons and menu items as a user would. After each click, open builds the activity named by the
 * intent that was just started, so a test can follow a whole route. runStep takes one step screen
 * through its run: it checks the title and image, clicks start, pumps the main looper until Next
 * shows, and confirms that Next resets the screen and passes the extras on. linkAndPrivacyMenu is
 * the shared check for the link and privacy menu items that each screen offers.
 */
package com.fenvator.new_tnt_mod_addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The screens behind MainActivity, each reached from it as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /** Builds the screen that the last click on from started, with its intent. */
    @SuppressWarnings("unchecked")
    static Activity open(Activity from) throws Exception {
        // getNextStartedActivity removes the oldest recorded start from the queue. Each open
        // therefore needs exactly one fresh start before it, and a second call with no new start
        // gets null and fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // The class is loaded by the name in the intent's component, so the screen that is built
        // is whatever the app asked for, not a class the test expects.
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist and take clicks. Passing the intent keeps the extras that runStep reads.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Fails in open if the click started no activity.
     */
    static Activity click(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return open(from);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Works only while that image view holds a BitmapDrawable; any other drawable throws
     * ClassCastException.
     */
    private static Bitmap shown(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qwplbkjj)).getDrawable()).getBitmap();
    }

    private static int color(View v) {
        // Reads the top-left pixel of the background bitmap. The class's NATIVE graphics mode
        // gives bitmaps real pixel data, so button states that differ in colour give different
        // values here, and sameAs compares real images.
        return ((BitmapDrawable) v.getBackground()).getBitmap().getPixel(0, 0);
    }

    private static Bitmap asset(Activity a, String name) throws Exception {
        // runStep passes extras joined as mikudmzt + "x" + y1gz4qdhkwpx7, so extras "3" and "2"
        // open images/grfhdbaafrxhv3x2.jpg.
        return BitmapFactory.decodeStream(a.getAssets().open("images/grfhdbaafrxhv" + name + ".jpg"));
    }

    /** Runs one step screen to its end, checks it and returns the screen that its Next opens. */
    private static Activity runStep(Activity step, int startId, int titleId, int phaseOneId) throws Exception {
        Intent in = step.getIntent();
        String title = in.getStringExtra("mcxffr5nf");
        // The heading is the step's own string, a space, then the title carried in extra
        // mcxffr5nf.
        assertEquals(step.getString(titleId) + " " + title, text(step, R.id.zmgxdgjz5ax1x));
        assertTrue(shown(step).sameAs(asset(step, in.getStringExtra("mikudmzt") + "x" + in.getStringExtra("y1gz4qdhkwpx7"))));
        Button start = step.findViewById(startId);
        View next = step.findViewById(R.id.wemml10f);
        // Taken before the click so that the running colour and the colour restored after Next can
        // both be compared with it.
        int idle = color(start);
        assertEquals(View.INVISIBLE, next.getVisibility());

        // The second phase runs only when the reset between the phases comes before the worker's
        // check, which Robolectric's instant SystemClock.sleep leaves to chance: only the first is
        // checked.
        List<String> texts = new ArrayList<>();
        ((TextView) step.findViewById(R.id.nvf4shrfbnp0u)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        start.performClick();
        assertFalse(start.isEnabled());
        assertTrue(color(start) != idle);
        // The worker posts its updates to the paused main looper, which runs them only when idled.
        // Up to 5000 rounds of a 2 ms sleep plus an idle give it at least 10 s, and the loop stops
        // as soon as Next is visible.
        for (int i = 0; i < 5000 && next.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        // The first text the watcher saw must be one or more digits, then the phase-one string, a
        // space and the title.
        assertTrue(texts.get(0).matches("\\d+" + step.getString(phaseOneId) + " " + title));
        assertEquals("100% OK", text(step, R.id.nvf4shrfbnp0u));

        // Clicking Next both resets this screen and starts the following one; the checks below
        // cover the reset.
        next.performClick();
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals("", text(step, R.id.nvf4shrfbnp0u));
        assertTrue(start.isEnabled());
        assertEquals(idle, color(start));
        // Consumes the intent that Next started.
        Activity following = open(step);
        // The key is the assertion message, so a failure names the extra that was lost or changed.
        for (String key : new String[] { "mikudmzt", "Svzehi73o4gcfz", "y1gz4qdhkwpx7", "mcxffr5nf" }) {
            assertEquals(key, in.getStringExtra(key), following.getIntent().getStringExtra(key));
        }
        return following;
    }

    @Test
    public void itemStepsRunToTheDetail() throws Exception {
        // Per categoryMenusOpenTheLoaderForEachItem, menu kaowikfdv2c gives category "3", and
        // Gogfeqxw7dbv is in pairs[1], giving item "2". That is why the detail image must match
        // asset "3x2".
        Activity menu = click(MainActivityTest.start(), R.id.kaowikfdv2c);
        Activity loader = click(menu, R.id.Gogfeqxw7dbv);
        // Each step passes that screen's own start button, heading string and first-phase string.
        Activity progress = runStep(loader, R.id.orydhefhmxxermd, R.string.nwv1ahrfm7p6ym, R.string.Inbqv436p);
        assertTrue(progress instanceof ProgressImageActivity);
        Activity loading = runStep(progress, R.id.Wkfi7xvrn8dls91h, R.string.b5xrcizibb3jz, R.string.melaksoweajgqo0hn);
        assertTrue(loading instanceof ImageLoadingActivity);
        Activity detail = runStep(loading, R.id.qrge7ey, R.string.hm24aboy6wfi, R.string.Ktrujbcay5);
        assertTrue(shown(detail).sameAs(asset(detail, "3x2")));
        // kt7fc5zwswg is the category title that the kaowikfdv2c menu sends as mcxffr5nf.
        assertEquals(detail.getString(R.string.pg7j01ug) + " " + detail.getString(R.string.kt7fc5zwswg) + " "
                + detail.getString(R.string.o0pm6suhmy6khp7qd), text(detail, R.id.zmgxdgjz5ax1x));
        for (Activity screen : new Activity[] { progress, loading, detail }) {
            linkAndPrivacyMenu(screen);
        }
        // The same id n7mqkhln0etlm finishes the menus and the info screen.
        detail.findViewById(R.id.n7mqkhln0etlm).performClick();
        assertTrue(detail.isFinishing());
    }

    private static void assertLink(Activity a) {
        // Must run right after the click or menu item that opened the link, since it takes the
        // next recorded start.
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(a.getString(R.string.znintgw), link.getDataString());
    }

    /** The menu's link, then its privacy item, whose first button stores a refusal. */
    private static void linkAndPrivacyMenu(Activity a) {
        assertTrue(shadowOf(a).clickMenuItem(R.id.Ad5xqvtz68zk));
        assertLink(a);
        SharedPreferences sdk = a.getSharedPreferences("StartAppSDK", Context.MODE_PRIVATE);
        // Clearing first means the false read below can come only from this dialog. With the key
        // absent, getBoolean returns its default true and the check fails.
        sdk.edit().clear().commit();
        assertTrue(shadowOf(a).clickMenuItem(R.id.ais6flykqms6lmnb));
        // The privacy item must have shown a dialog, and the most recent one is taken to be the
        // consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.hrelhr0vbc).performClick();
        assertFalse(consent.isShowing());
        assertFalse(sdk.getBoolean("pas", true));
    }

    @Test
    public void linkAndPrivacyOnTheScreensBeforeTheSteps() throws Exception {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.Lmtokmwai).performClick();
        assertLink(main);
        linkAndPrivacyMenu(main);
        Activity menu = click(main, R.id.kaowikfdv2c);
        // The array is built left to right, so each click is opened before the next click is made.
        // The screens are info, category two, the menu, MainActivity2, category three and a loader
        // started from the menu.
        for (Activity screen : new Activity[] { click(main, R.id.Yfyi5hxm347acr), click(main, R.id.Ydcd84x), menu,
                click(main, R.id.K316alwiepiy), click(main, R.id.I2unml4tovay), click(menu, R.id.ggr2b8yxr2le1n) }) {
            linkAndPrivacyMenu(screen);
        }

        // With no app for the link, the click and the menu item go on quietly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent. This click and the menu item returning therefore show
        // that the app handles it.
        main.findViewById(R.id.Lmtokmwai).performClick();
        assertTrue(shadowOf(main).clickMenuItem(R.id.Ad5xqvtz68zk));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // outlives the test otherwise
    }

    @Test
    public void mainButtonsOpenTheirScreensAndExitLeaves() throws Exception {
        MainActivity main = MainActivityTest.start();
        // Each row pairs a button on MainActivity with the activity class it must open.
        Object[][] routes = { { R.id.Yfyi5hxm347acr, InfoActivity.class }, { R.id.Ydcd84x, ModCategoryTwoActivity.class },
                { R.id.kaowikfdv2c, MainMenuActivity.class }, { R.id.K316alwiepiy, MainActivity2.class },
                { R.id.I2unml4tovay, ModCategoryThreeActivity.class } };
        for (Object[] route : routes) {
            assertEquals(route[1], click(main, (Integer) route[0]).getClass());
        }
        main.findViewById(R.id.zbxwbvdstbqj08).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void categoryMenusOpenTheLoaderForEachItem() throws Exception {
        MainActivity main = MainActivityTest.start();
        // Each row holds a menu button, the category extra it must send and the string expected as
        // title.
        Object[][] menus = { { R.id.kaowikfdv2c, "3", R.string.kt7fc5zwswg }, { R.id.K316alwiepiy, "4", R.string.Ofnyoxd57ttds },
                { R.id.Ydcd84x, "1", R.string.category_two_title }, { R.id.I2unml4tovay, "2", R.string.category_three_title } };
        // Both buttons in pairs[i] must send item i + 1. For example, Rwwopltt7ttd and Gonlxbxg90
        // in pairs[2] both send "3".
        int[][] pairs = { { R.id.Vgtbasmfewq4m, R.id.ggr2b8yxr2le1n }, { R.id.Gogfeqxw7dbv, R.id.Ai8akabhbf1smftq },
                { R.id.Rwwopltt7ttd, R.id.Gonlxbxg90 }, { R.id.Kpyy3fq, R.id.s0jheezkhvy } };
        for (Object[] m : menus) {
            Activity menu = click(main, (Integer) m[0]);
            for (int i = 0; i < pairs.length; i++) {
                for (int button : pairs[i]) {
                    menu.findViewById(button).performClick();
                    // Only the intent is checked; no loader activity is built here.
                    Intent item = shadowOf(menu).getNextStartedActivity();
                    assertEquals(ImageLoaderActivity.class.getName(), item.getComponent().getClassName());
                    assertEquals(m[1], item.getStringExtra("mikudmzt"));
                    assertEquals("x", item.getStringExtra("Svzehi73o4gcfz"));
                    assertEquals(String.valueOf(i + 1), item.getStringExtra("y1gz4qdhkwpx7"));
                    assertEquals(main.getString((Integer) m[2]), item.getStringExtra("mcxffr5nf"));
                }
            }
            // The menu is finished before the next row opens a fresh one from main.
            menu.findViewById(R.id.n7mqkhln0etlm).performClick();
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void rateDialogShowsOnceAndRateOpensTheStorePage() throws Exception {
        // Kpyy3fq sits in pairs[3], so this loader gets category "1" and item "4".
        Activity menu = click(MainActivityTest.start(), R.id.Ydcd84x);
        Activity loader = click(menu, R.id.Kpyy3fq);
        // Lets the posted fragment transaction run so that findFragmentByTag can see the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rate = (DialogFragment) loader.getFragmentManager().findFragmentByTag("custom-dialog");
        assertTrue(rate.getDialog().isShowing());
        // The preference file i8x3nxll1 records lxyzy5jm as true once the dialog has shown. The
        // second visit below finds no dialog.
        assertTrue(loader.getSharedPreferences("i8x3nxll1", Context.MODE_PRIVATE).getBoolean("lxyzy5jm", false));
        ArrayList<View> found = new ArrayList<>();
        // The match is on contained text and ignores case, so the body line, which contains
        // "rate", is found as well as the button.
        rate.getDialog().getWindow().getDecorView().findViewsWithText(found, "Rate", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the button, after the body text
        assertNull(rate.getDialog());
        Intent store = shadowOf(loader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate button opens the store page for this app's package.
        assertEquals("market://details?id=com.fenvator.new_tnt_mod_addons", store.getDataString());

        // The menu is still live, so the same button starts a new loader.
        Activity again = click(menu, R.id.Kpyy3fq);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getFragmentManager().findFragmentByTag("custom-dialog"));
    }

    @Test
    public void infoShowsItsTextAndBackReturns() throws Exception {
        Activity info = click(MainActivityTest.start(), R.id.Yfyi5hxm347acr);
        ArrayList<View> found = new ArrayList<>();
        info.getWindow().getDecorView().findViewsWithText(found, info.getString(R.string.info_text), View.FIND_VIEWS_WITH_TEXT);
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(found.get(0).isShown());
        info.findViewById(R.id.n7mqkhln0etlm).performClick();
        assertTrue(info.isFinishing());
    }
}
