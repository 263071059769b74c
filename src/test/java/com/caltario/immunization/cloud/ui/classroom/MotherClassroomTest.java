/*
 * Drives home's classroom and main tabs through Robolectric as a user would, checking list paging,
 * pull-to-refresh and the caches for detail pages. homeTab finds a tab's page among home's nested
 * fragments. drag feeds synthetic touch events to the refresh layout, so pullUp loads more and
 * pullDown starts a fresh list. openTwice opens a detail screen, goes back and opens it again to
 * show that the second visit reads the database and shows no new wait dialog. All tests share the
 * database through DBManagerFactory, so cache counts are checked right after the step that writes
 * them.
 */
package com.caltario.immunization.cloud.ui.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.MotherIndustryDetailMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeContentMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeDetailMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeMessageModel;
import com.caltario.immunization.cloud.model.TimeStamp;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.baby.HomeTestSupport;
import com.caltario.immunization.cloud.ui.welcome.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J22: the classroom tab's categories, a category's article pages, industry news, an article or
 * news item from the server and then from the cache, and the main tab's five newest articles.
 */
@RunWith(RobolectricTestRunner.class)
public class MotherClassroomTest extends HomeTestSupport {

    /** Home, as a user without a login sees it, and its page that shows the given tab. */
    private static View homeTab(int tab, Class<? extends Fragment> page) {
        HomeNewActivity home = start(HomeNewActivity.class);
        // performClick returns true only when a click listener ran, so a wrong id fails here
        // rather than later in the fragment search.
        assertTrue(home.findViewById(tab).performClick());
        // Tab pages are child fragments of home's top-level fragments, so the search goes exactly
        // two levels deep and returns the view of the first child of the requested class.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        // Reached only when no child fragment matched, for example when the tab id and the page
        // class belong to different tabs.
        throw new AssertionError("no " + page.getSimpleName() + " on home");
    }

    /** The classroom tab, waiting until it lists the server's four categories. */
    private static ListView classroomTab() {
        ListView categories = homeTab(R.id.home_new_indicator_mother_classroom, MotherClassroomFragment.class).findViewById(R.id.lv_list);
        // The count reaches four only after the asynchronous load, so returning earlier would hand
        // callers an empty list.
        waitFor("the categories", () -> categories.getCount() == 4);
        return categories;
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.lv_list);
    }

    /**
     * A missing id gives null through HomeTestSupport.text, so a wrong id shows up as a failed
     * equality rather than a cast error.
     */
    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    /**
     * Builds a fresh row with no recycled view, so the row reflects the adapter's data even when
     * it is off screen or not laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Scrolls to the bottom and drags the list up, as a user asking for more. */
    private static void pullUp(Activity screen) {
        drag(screen, -1);
    }

    /** Scrolls to the top and drags the list down, as a user asking for a fresh list. */
    private static void pullDown(Activity screen) {
        drag(screen, 1);
    }

    /**
     * dir is -1 for a pull-up and 1 for a pull-down; it picks both the row to scroll to and the
     * sign of every move.
     */
    private static void drag(Activity screen, int dir) {
        ListView list = list(screen);
        // The gesture is meant to start at an edge of the list: the last row when asking for more,
        // the first row when refreshing.
        list.setSelection(dir < 0 ? list.getCount() - 1 : 0);
        // Idling the main looper lets the selection settle before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        View layout = screen.findViewById(R.id.tr_refresh);
        long t = SystemClock.uptimeMillis();
        // The touch starts 10 pixels inside the bottom or top edge and moves 30 pixels per step,
        // so after ten moves y has shifted by 300 in dir's direction, from height-10 to height-310
        // for a pull-up.
        float x = layout.getWidth() / 2f, y = dir < 0 ? layout.getHeight() - 10f : 10f;
        // Event times advance 10 ms per move from the down time, and the up comes at 120 ms, after
        // the last move at 100 ms, so the layout sees a drag with a real speed.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dir * i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dir * 300, 0));
    }

    private static String html(Activity screen, int id) {
        // The detail screens load their content as HTML data, so the page is read back from what
        // Robolectric's WebView shadow recorded for loadDataWithBaseURL.
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Opens the list's first row: its text and picture come from the server and are cached. Back,
     * and opened again, it shows at once from the cache, without the wait dialog of a request.
     */
    private static <T extends Activity> void openTwice(Activity listScreen, Class<T> detail, Class<?> cache,
                                                       String title, int titleId, int contentId, int pictureId) {
        // Row 0 of the list screen is the item whose title the caller passed in.
        tapRow(list(listScreen), 0);
        T first = follow(detail);
        // The title is filled in only when the request answers, so the test waits on the view
        // instead of reading it at once.
        waitFor("the text", () -> text(first, titleId).equals(title));
        assertTrue(html(first, contentId).contains(title));
        ImageView picture = first.findViewById(pictureId);
        waitFor("the picture", () -> picture.getDrawable() != null);
        // The latest dialog is the first request's wait dialog; it is kept to check later that the
        // second visit shows no new dialog.
        Dialog lastWait = ShadowDialog.getLatestDialog();
        assertNotNull(lastWait);
        // Exactly one detail row is cached after the first visit, so the second visit has
        // something to read.
        assertEquals(1, DBManagerFactory.getDBManagerImpl().queryListAll(cache).size());

        // Finishing the detail returns to the list screen, which stays alive, so its list can be
        // tapped again.
        first.finish();
        tapRow(list(listScreen), 0);
        T again = follow(detail);
        // There is no wait here: the title must be present right after the screen is created,
        // which only the cached row allows.
        assertEquals(title, text(again, titleId));
        assertTrue(html(again, contentId).contains(title));
        // The latest dialog is still the one from the first visit, so the second visit showed no
        // wait dialog.
        assertSame(lastWait, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCategoryPagesToItsEndAndAnArticleOpensAgainFromTheCache() {
        ListView categories = classroomTab();
        // The first category row is the vaccination category, and the database holds all four
        // categories after the load.
        assertEquals("预防接种", text(row(categories, 0), R.id.fragment_mother_item_title));
        assertEquals(4, DBManagerFactory.getDBManagerImpl().queryListAll(MotherTypeMessageModel.class).size());

        tapRow(categories, 0);
        MotherClassroomTypeActivity type = follow(MotherClassroomTypeActivity.class);
        assertEquals("预防接种", text(type, R.id.tv_title));
        // The first page holds 10 articles and the second brings the count to 12, so pages are
        // appended rather than replaced.
        waitFor("the first page", () -> list(type).getCount() == 10);
        // Rows go newest first; the top row carries the newest date in the server's data, the same
        // date the main tab shows first.
        assertEquals("2026-11-29", text(row(list(type), 0), R.id.activity_mother_type_item_date));
        pullUp(type);
        waitFor("the second page", () -> list(type).getCount() == 12);
        pullUp(type);
        // A third pull finds nothing more: the screen reports it with a toast, and the count stays
        // at 12.
        waitFor("the end of the list", () -> "没有更多内容".equals(toast()));
        assertEquals(12, list(type).getCount());
        // Pulling down starts again from the first page, and the pages follow again.
        pullDown(type);
        // A pull-down resets the list to a single page of 10, dropping the second page, and paging
        // then works again from there.
        waitFor("the first page again", () -> list(type).getCount() == 10);
        pullUp(type);
        waitFor("the second page again", () -> list(type).getCount() == 12);

        // The title is read from the list so that openTwice can match it on the detail screen.
        String title = text(row(list(type), 0), R.id.activity_mother_type_item_title);
        openTwice(type, MotherClassroomTypeDetailActivity.class, MotherTypeDetailMessageModel.class, title,
                R.id.mother_type_detail_title, R.id.mother_type_detail_content, R.id.mother_type_detail_header);
    }

    @Test
    public void aListPulledDownScrollsWhileTheFirstPageIsOnItsWay() {
        ListView categories = classroomTab();
        // Category 0 and category 3 are both tried, and category 3's rows use the industry item
        // ids, so both kinds of list go through the refresh.
        for (int category : new int[]{0, 3}) {
            tapRow(categories, category);
            MotherClassroomTypeActivity screen = follow(MotherClassroomTypeActivity.class);
            waitFor("the first page", () -> list(screen).getCount() == 10);
            pullDown(screen);
            // the user scrolls the old rows before the server's answer arrives
            list(screen).scrollListBy(400);
            // The scroll happens while the refresh request is pending, and it must not stop the
            // list from ending with one fresh page.
            waitFor("the first page again", () -> list(screen).getCount() == 10);
        }
    }

    @Test
    public void industryNewsListsAndANewsItemOpensAgainFromTheCache() {
        // This first call loads and caches the categories; the second call starts home again and
        // loads them a second time.
        classroomTab();
        // The tab opened again replaces the cached categories instead of adding to them.
        ListView categories = classroomTab();
        // After two loads there are still four category rows and a single time stamp row.
        assertEquals(4, DBManagerFactory.getDBManagerImpl().queryListAll(MotherTypeMessageModel.class).size());
        assertEquals(1, DBManagerFactory.getDBManagerImpl().queryListAll(TimeStamp.class).size());
        tapRow(categories, 3);
        MotherClassroomTypeActivity news = follow(MotherClassroomTypeActivity.class);
        // The fourth category is industry news; its list uses the industry row layout and its own
        // detail screen.
        assertEquals("行业资讯", text(news, R.id.tv_title));
        waitFor("the news", () -> list(news).getCount() == 10);

        String title = text(row(list(news), 0), R.id.activity_mother_industry_item_title);
        openTwice(news, MotherClassroomIndustryInfoDetailActivity.class, MotherIndustryDetailMessageModel.class, title,
                R.id.mother_industry_detail_title, R.id.mother_industry_detail_content, R.id.mother_industry_detail_header);
    }

    @Test
    public void anArticleTheServerNoLongerHasClosesTheWaitAndCachesNothing() {
        // The model holds an article id the server does not know; the other fields only fill the
        // model passed in the intent.
        MotherTypeContentMessageModel gone = new MotherTypeContentMessageModel("A999", "1", "已下线", "", "2026-01-01", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotherClassroomTypeDetailActivity.class);
        // The article is handed over in the "model" extra, so the detail screen opens without
        // going through a list.
        MotherClassroomTypeDetailActivity article = start(MotherClassroomTypeDetailActivity.class, intent.putExtra("model", gone));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertNotNull(wait);
        // Dismissal of the wait dialog marks the answer's arrival; after it the title stays empty
        // and nothing is cached.
        waitFor("the wait closed on the answer", () -> shadowOf(wait).hasBeenDismissed());
        assertEquals("", text(article, R.id.mother_type_detail_title));
        assertEquals(0, DBManagerFactory.getDBManagerImpl().queryListAll(MotherTypeDetailMessageModel.class).size());
    }

    @Test
    public void theMainTabShowsTheNewestFiveArticlesAndOpensOne() {
        // MainFragment holds its own article list under a different id, found through the same
        // homeTab search.
        ListView articles = homeTab(R.id.home_new_indicator_home, MainFragment.class).findViewById(R.id.lv_article);
        // The count settles at five, although the category itself pages up to twelve.
        waitFor("the newest articles", () -> articles.getCount() == 5);
        assertEquals("2026-11-29", text(row(articles, 0), R.id.activity_mother_type_item_date));
        assertEquals("2026-11-17", text(row(articles, 4), R.id.activity_mother_type_item_date));

        // Row 4, the oldest of the five, is opened to check that a row other than the first leads
        // to its own article.
        String title = text(row(articles, 4), R.id.activity_mother_type_item_title);
        tapRow(articles, 4);
        MotherClassroomTypeDetailActivity article = follow(MotherClassroomTypeDetailActivity.class);
        // The detail screen shows the category name as its header title, even when opened from the
        // main tab.
        assertEquals("预防接种", text(article, R.id.tv_title));
        waitFor("the article", () -> text(article, R.id.mother_type_detail_title).equals(title));
    }
}
