/*
 * Robolectric tests of MainActivity's tab bar: which fragment is visible in R.id.content, which
 * icon each tab button shows, how a "url" extra at launch or through onNewIntent opens the tips
 * tab, the back-twice exit, and the statistics calls on resume and pause. Each test builds a fresh
 * activity with start. It drains the main looper inside shown before reading the fragments,
 * because fragment transactions are applied later on the main thread.
 */
package zsql.iqilu.com.zsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * TABS and IMAGES are in the same order. Index i names one button and its two icons: column 0
     * is the selected icon, column 1 the unselected one.
     */
    private static final int[] TABS = {R.id.news, R.id.qlms, R.id.wybl, R.id.kds, R.id.tgb};
    private static final int[][] IMAGES = {{R.drawable.zsql_xw_a, R.drawable.zsql_xw_b},
            {R.drawable.zsql_qlms_a, R.drawable.zsql_qlms_b}, {R.drawable.zsql_wybl_a, R.drawable.zsql_wybl_b},
            {R.drawable.zsql_kds_a, R.drawable.zsql_kds_b}, {R.drawable.zsql_tgb_a, R.drawable.zsql_tgb_b}};

    private static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** The one fragment shown in R.id.content; every other one is hidden. */
    private static WebFragment shown(MainActivity activity) {
        // Runs pending main-thread work so that committed fragment transactions take effect before
        // the fragments are checked.
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                // Fails if a second visible fragment turns up, so a tab switch must hide the old
                // tab and not leave both shown.
                assertEquals(null, shown);
                assertEquals(R.id.content, f.getId());
                shown = (WebFragment) f;
            }
        }
        return shown;
    }

    private static void assertSelected(MainActivity activity, int tab) {
        for (int i = 0; i < TABS.length; i++) {
            ImageView image = activity.findViewById(TABS[i]);
            // Example: with tab 2 selected, the wybl button must show zsql_wybl_a, and every other
            // button its _b icon.
            int want = IMAGES[i][i == tab ? 0 : 1];
            // Drawables are compared by constant state, because each getDrawable call can return a
            // new object for the same resource.
            assertSame(activity.getResources().getDrawable(want).getConstantState(),
                    image.getDrawable().getConstantState());
        }
    }

    @Test
    public void launcherOpensNewsTab() {
        MainActivity activity = start(launcher()).get();
        WebFragment news = shown(activity);
        assertTrue(news instanceof FragmentNews);
        assertEquals(activity.getString(R.string.url_news), news.getUrl());
        assertSelected(activity, 0);
    }

    @Test
    public void tabsShowTheirPagesAndKeepThem() {
        MainActivity activity = start(launcher()).get();
        WebFragment news = shown(activity);
        Class<?>[] classes = {FragmentNews.class, FragmentQlms.class, FragmentWybl.class, FragmentKds.class,
                FragmentTgb.class};
        // Starts at 1 because news is already shown after launch.
        for (int i = 1; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            assertEquals(classes[i], shown(activity).getClass());
            assertSelected(activity, i);
        }
        // Five switches later the tgb tab still reports its own start address.
        assertEquals(activity.getString(R.string.url_tgb), shown(activity).getUrl());
        activity.findViewById(R.id.news).performClick();
        // Getting the same instance back shows the news fragment was hidden and shown again, not
        // replaced.
        assertSame(news, shown(activity));
        assertSelected(activity, 0);
    }

    @Test
    public void pushedAddressOpensTipsTab() {
        // An address in the launch intent opens the tips tab on it instead of news.
        ActivityController<MainActivity> controller = start(launcher().putExtra("url", "http://push.example/a"));
        MainActivity activity = controller.get();
        assertEquals(FragmentTips.class, shown(activity).getClass());
        assertEquals("http://push.example/a", shown(activity).getUrl());

        // A later intent, delivered through onNewIntent, moves the tips tab to the new address.
        controller.newIntent(new Intent().putExtra("url", "http://push.example/b"));
        assertEquals("http://push.example/b", shown(activity).getUrl());

        activity.findViewById(R.id.news).performClick();
        activity.findViewById(R.id.tips).performClick();
        assertEquals(FragmentTips.class, shown(activity).getClass());
        assertEquals("http://push.example/b", shown(activity).getUrl());
        // After leaving the tips tab and coming back, exactly one FragmentTips may be added: the
        // tab is reused, not added a second time.
        int tipsAdded = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentTips && f.isAdded())
                tipsAdded++;
        assertEquals(1, tipsAdded);

        activity.findViewById(R.id.qlms).performClick();
        // An empty url extra is ignored, so the current qlms tab stays shown instead of the tips
        // tab.
        controller.newIntent(new Intent().putExtra("url", ""));
        assertEquals(FragmentQlms.class, shown(activity).getClass());
    }

    @Test
    public void backTwiceExitsAndMenuIsConsumed() {
        MainActivity activity = start(launcher()).get();
        // The menu key is consumed (true) and does not close the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(activity.isFinishing());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The first back press is consumed and only shows this prompt; the activity keeps running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press straight after finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAndPauseReportToStatistics() {
        ActivityController<MainActivity> controller = start(launcher());
        // setup goes through resume, so pausing leaves exactly two StatService stub logs, onResume
        // first and then onPause.
        controller.pause();
        String name = MainActivity.class.getName();
        assertEquals("onResume " + name, ShadowLog.getLogsForTag("StatService").get(0).msg);
        assertEquals("onPause " + name, ShadowLog.getLogsForTag("StatService").get(1).msg);
    }
}
