/*
 * Robolectric tests of the message center, both as its own screen opened from Home and as the
 * message tab inside Home's pager. A long press offers delete, a tap opens the detail and marks
 * the message read, and the detail may link to a web page. Each change is checked on the list
 * adapter and on the messagecenteritemmodel cache table together, so deletions and read flags must
 * reach both. The dot helper builds a fresh row to read the unread marker. longPress sends real
 * touch events through the main looper instead of calling the listener.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.welcome.MessageCenterFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest extends VaccTestSupport {

    /** The row's unread dot as the list shows it. */
    private static int dot(ListView list, int position) {
        // A new view from getView with a null convertView reflects the adapter's current data, not
        // a row that may still be on screen from earlier.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.message_center_item_dot).getVisibility();
    }

    @Test
    public void aMessageCanBeDeletedAndOpensIsReadAndShowsItsPage() {
        MessageCenterActivity screen = open(logIn(), R.id.message_center_btn, MessageCenterActivity.class);
        ListView list = listOf(screen, 5); // four and the footer
        assertEquals("玄武区第一预防接种门诊|2026-12-10 09:00:00|元旦当天门诊暂停接种，1月2日起恢复正常。", rows(list).get(0));

        longPress(list, 0); // offers delete, and opens nothing
        // peekNextStartedActivity looks without removing the intent, and null shows the long press
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();
        // The list goes from five rows to four and the table from four to three, because the
        // footer is not a message.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(3, count("select * from messagecenteritemmodel where userName = ?", "13800000001"));

        // After the delete, position 0 holds the next message, which is still unread.
        assertEquals(View.VISIBLE, dot(list, 0));
        list.performItemClick(null, 0, 0);
        MessageCenterDetailActivity detail = follow(MessageCenterDetailActivity.class);
        assertEquals("南京市疾病预防控制中心", text(detail, R.id.message_center_detail_resource));
        assertEquals("2026-11-25 14:30:00", text(detail, R.id.message_center_detail_time));
        assertEquals("6月龄以上儿童可接种流感疫苗，请提前预约。", text(detail, R.id.message_center_detail_content));
        // After opening, the same position shows the dot INVISIBLE, and the table has isRead = 1
        // for that message only.
        assertEquals(View.INVISIBLE, dot(list, 0));
        assertEquals(1, count("select * from messagecenteritemmodel where isRead = 1 and infoTime = ?", "2026-11-25 14:30:00"));

        // performClick returns true only when a click listener ran, so the more link is wired for
        // this message.
        assertTrue(detail.findViewById(R.id.message_center_detail_more).performClick());
        MessageCenterMoreActivity more = follow(MessageCenterMoreActivity.class);
        WebView page = more.findViewById(R.id.message_center_more_webview);
        // The web view's last loaded page is the server page for this message.
        assertEquals("http://apphome.example:7011/AppYmt/page/N002", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theMessageTabDeletesAndOpensAMessageAndAPullAddsNoCopies() {
        HomeNewActivity home = logIn();
        // getView() is the fragment's root view, which exists because messageTab's click already
        // showed the tab.
        View tab = messageTab(home).getView();
        ListView list = tab.findViewById(R.id.lv_list);
        // A fresh test starts again from four messages plus the footer.
        waitFor("the messages", () -> list.getAdapter().getCount() == 5);

        TwinklingRefreshLayout refresh = tab.findViewById(R.id.tr_refresh);
        pull(refresh);
        // The last child of the refresh layout is read as the pull header; it shows while the pull
        // runs and goes GONE when it ends.
        View header = refresh.getChildAt(refresh.getChildCount() - 1);
        assertEquals(View.VISIBLE, header.getVisibility());
        waitFor("the pull to end", () -> header.getVisibility() == View.GONE);
        // After the pull the table still holds four rows, so reloaded messages take the place of
        // the cached ones instead of being added again.
        assertEquals(4, count("select * from messagecenteritemmodel"));

        // Here the long-click listener is called directly, with a null view, instead of the touch
        // sequence used above; that is enough to open the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();
        assertEquals(3, count("select * from messagecenteritemmodel"));
        // Position 1 after the delete is a message from another unit, whose detail has no more
        // link.
        list.performItemClick(null, 1, 1);
        MessageCenterDetailActivity detail = follow(MessageCenterDetailActivity.class);
        assertEquals("秦淮区第一预防接种门诊", text(detail, R.id.message_center_detail_resource));
        assertEquals(View.GONE, detail.findViewById(R.id.message_center_detail_more).getVisibility());
    }

    /** A finger held on the row past the long-press time, then lifted. */
    private static void longPress(ListView list, int position) {
        View row = list.getChildAt(position);
        // The touch lands at the row's vertical middle, 10 pixels from the left edge, in the
        // list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Idling the main looper for twice the long-press timeout lets the long-press check posted
        // on DOWN fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        // UP keeps the DOWN event's down time so it ends the same gesture; the test then checks
        // that the lifted finger opened nothing.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message tab, as the user opens it from Home's tab bar. */
    private static MessageCenterFragment messageTab(HomeNewActivity home) {
        assertTrue(home.findViewById(R.id.home_message_center).performClick());
        // The tab lives in the child fragment manager of the fragment Home adds under the tag
        // "fragment", so the search goes one level down.
        Fragment pages = home.getSupportFragmentManager().findFragmentByTag("fragment");
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof MessageCenterFragment) {
                return (MessageCenterFragment) f;
            }
        }
        // An AssertionError here stops a missing tab from surfacing later as a
        // NullPointerException in the test body.
        throw new AssertionError("no message tab");
    }
}
