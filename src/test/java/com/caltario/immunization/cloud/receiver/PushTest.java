/*
 * Drives the app's push handling end to end under Robolectric. Each test logs in through the login
 * screen to an account with bound babies, then fakes the push client's notification broadcasts. It
 * checks what the receiver stores in the jpushsavemodel table, which card or screen it starts, and
 * which unread dots Home shows. Payloads come from extras(type) and are delivered by push().
 * Results are read back three ways: stored() and status() read the database directly, opened()
 * consumes Robolectric's record of started activities, and dot() reads Home's views. Since
 * opened() removes one start per call, tests clear or consume earlier starts so each check sees
 * the screen it expects.
 */
package com.caltario.immunization.cloud.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.baby.HomeTestSupport;
import com.caltario.immunization.cloud.ui.baby.JpushActivity;
import com.caltario.immunization.cloud.ui.baby.MessageActivtiy;
import com.caltario.immunization.cloud.ui.nearside.AppointmentNoticeActivity;
import com.caltario.immunization.cloud.ui.nearside.MessageCenterActivity;
import com.caltario.immunization.cloud.ui.nearside.OnlineAppointmentActivity;
import com.caltario.immunization.cloud.ui.nearside.VaccinesNoticeActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** J27: a push arrives as the push client's broadcast, MyReceiver stores it and opens its card. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends HomeTestSupport {

    /**
     * USER is the login that loggedInHome types and the username every stored row must carry.
     */
    private static final String USER = "13800000001";
    /**
     * CHILD is the child code of the account's first baby. loggedInHome waits for it to become
     * current, and extras splices it into every type 1-4 payload.
     */
    private static final String CHILD = "320102202506180001";

    /** The extras of a push of each type 1-5 for the bound baby, as the push service sends them. */
    private static String extras(int type) {
        // Types 1 to 4 carry the child code, child name, a clinic title and a type-specific time
        // field. Any other number falls to the default, a payload holding only type 5 with no
        // child, which the tests treat as a message-center push.
        switch (type) {
            case 1:
                return "{\"type\":\"1\",\"chilCode\":\"" + CHILD + "\",\"chilName\":\"王小明\",\"appiDate\":\"2025-06-03 09:00:00\",\"title\":\"城东接种门诊\"}";
            case 2:
                return "{\"type\":\"2\",\"chilCode\":\"" + CHILD + "\",\"chilName\":\"王小明\",\"inocDate\":\"2025-06-01 10:30:00\",\"bactCode\":\"0101\",\"title\":\"城东接种门诊\"}";
            case 3:
                return "{\"type\":\"3\",\"chilCode\":\"" + CHILD + "\",\"chilName\":\"王小明\",\"appiDate\":\"2025-06-04 09:00:00\",\"title\":\"城东接种门诊\"}";
            case 4:
                return "{\"type\":\"4\",\"chilCode\":\"" + CHILD + "\",\"chilName\":\"王小明\",\"pointDate\":\"2025-06-05\",\"timeName\":\"上午\",\"title\":\"城东接种门诊\"}";
            default:
                return "{\"type\":\"5\"}";
        }
    }

    /** Sends the broadcast the push client delivers and lets the receiver run. */
    private static void push(String action, String extras) {
        // The intent is built as the push client delivers it, so the app's receiver gets exactly
        // what a real notification would give it.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        // Category and target package are both the app's package name. setPackage limits delivery
        // to the app's own components.
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        // A fixed notification id; no test reads it back.
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 27);
        // Passing null leaves EXTRA_EXTRA out entirely, which is how
        // pushesTheAppCannotUseOpenNothing sends a notification without a payload.
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery. Idling the main looper runs the receiver and
        // anything it posts before push returns, so callers can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through LoginActivity to an account of the server's data with bound babies, and
     * opens Home, which downloads them; the first one becomes the current baby.
     */
    private static ActivityController<HomeNewActivity> loggedInHome() {
        // Login finishes asynchronously, so the helper waits for a queued activity start and takes
        // it as Home before building Home itself.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(USER);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity looks without consuming, so opened() below can still check and
        // take the same intent.
        waitFor("Home after logging in", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = opened(HomeNewActivity.class);
        // Home is built from the intent Login produced, so it gets the same extras. setup()
        // carries it through create, start and resume.
        ActivityController<HomeNewActivity> home = Robolectric.buildActivity(HomeNewActivity.class, intent).setup();
        // Home's download writes the current baby's code to the dbChildCode preference. Waiting
        // for it to equal CHILD ensures a current baby exists before any push arrives.
        waitFor("the account's babies", () -> CHILD.equals(prefs().get("dbChildCode", "")));
        return home;
    }

    /** The stored row of a type as the database holds it (not greenDAO's cached entity). */
    private static String[] stored(int type) {
        // Columns are read back by position as chilCode, name, username, status. The int type is
        // turned into a string so it can be bound as a query argument.
        Cursor c = DBController.getDaoCacheSession().getDatabase().rawQuery(
                "select chilCode, name, username, status from jpushsavemodel where type = ?", new String[]{"" + type});
        try {
            // Returns null when no row of that type exists. When several exist, only the first one
            // the cursor yields is returned.
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)} : null;
        } finally {
            // The cursor is closed in finally, so a failed read still releases it.
            c.close();
        }
    }

    /**
     * Status of the type's row. In these tests "0" is unread and "1" is read. With no stored row,
     * stored() returns null and this throws, so callers use it only after a push of that type.
     */
    private static String status(int type) {
        return stored(type)[3];
    }

    /** The screen opened last, without starting it: its class and the baby it was given. */
    private static Intent opened(Class<?> type) {
        // Robolectric's getNextStartedActivity removes the most recent start from its record. Each
        // call therefore checks one start, and a repeated call sees an earlier one or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened, expected " + type.getSimpleName(), intent);
        // The match is by class name only; extras are left to the caller.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns the view's visibility constant, so callers compare against View.VISIBLE or
     * View.INVISIBLE.
     */
    private static int dot(HomeNewActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    /**
     * Follows one type-1 push from arrival through its card to its screen, checking the unread row
     * and Home's appointment dot at each step.
     */
    @Test
    public void pushIsStoredOpensItsCardLightsTheDotAndEnterOpensItsScreen() {
        ActivityController<HomeNewActivity> homeScreen = loggedInHome();
        HomeNewActivity home = homeScreen.get();
        // Before any push, the appointment dot is hidden.
        assertEquals(View.INVISIBLE, dot(home, R.id.menu_appointment_notice_number));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(1));
        // The stored row holds the payload's child code and name, the logged-in user, and status
        // "0".
        assertArrayEquals(new String[]{CHILD, "王小明", USER, "0"}, stored(1));
        assertEquals(View.VISIBLE, dot(home, R.id.menu_appointment_notice_number));

        // The receiver itself starts the card when the push arrives; follow picks that start up.
        JpushActivity card = follow(JpushActivity.class);
        assertEquals("接种通知", text(card, R.id.jpush_title));
        assertEquals("城东接种门诊", text(card, R.id.jpush_company));
        assertEquals("王小明", text(card, R.id.jpush_child_name));
        // The card shows the appiDate field with dots instead of dashes and without its clock
        // time, and the weekday of that date below it.
        assertEquals("2025.06.03", text(card, R.id.jpush_time));
        assertEquals("周二", text(card, R.id.jpush_day));

        // Home is paused while another screen is in front, as on a device. Its resume afterwards
        // is what the final dot check relies on.
        homeScreen.pause();
        assertTrue(card.findViewById(R.id.jpush_enter).performClick());
        // Enter starts the type's screen with the current baby as a serializable extra under
        // "babyInfoSavedModel", finishes the card, and marks the row read.
        Intent screen = opened(AppointmentNoticeActivity.class);
        BabyInfoSavedModel given = (BabyInfoSavedModel) screen.getSerializableExtra("babyInfoSavedModel");
        assertEquals(CHILD, given.getChilCode());
        assertTrue(card.isFinishing());
        assertEquals("1", status(1));

        homeScreen.resume();
        assertEquals(View.INVISIBLE, dot(home, R.id.menu_appointment_notice_number));
    }

    /**
     * Repeats the arrival, card and enter steps for types 1 to 4 with one loop over type-indexed
     * arrays.
     */
    @Test
    public void eachTypeHasItsOwnCardDotAndScreen() {
        HomeNewActivity home = loggedInHome().get();
        // Index 0 of each array is a placeholder so the push type indexes directly. Types 1 and 3
        // share the appointment dot and the appointment screen.
        int[] dots = {0, R.id.menu_appointment_notice_number, R.id.menu_vaccines_notice_number,
                R.id.menu_appointment_notice_number, R.id.menu_online_appointment_number};
        String[] titles = {null, "接种通知", "接种告知", "接种提醒", "网上预约提醒"};
        int[] colours = {0, R.color.toast_color_jiezhong, R.color.toast_color_gaozhi, R.color.toast_color_tip, R.color.toast_color_yuyue};
        Class<?>[] screens = {null, AppointmentNoticeActivity.class, VaccinesNoticeActivity.class,
                AppointmentNoticeActivity.class, OnlineAppointmentActivity.class};
        // Each type fills the time and day lines differently. Type 1 shows a date and weekday,
        // type 2 a date and clock time from inocDate, type 3 fixed texts, and type 4 pointDate
        // with timeName.
        String[] times = {null, "2025.06.03", "2025.06.01", "已预约", "2025.06.05"};
        String[] days = {null, "周二", "10:30", "明天", "上午"};

        for (int type = 1; type <= 4; type++) {
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(type));
            assertEquals("0", status(type));
            assertEquals("dot of type " + type, View.VISIBLE, dot(home, dots[type]));

            JpushActivity card = follow(JpushActivity.class);
            assertEquals(titles[type], text(card, R.id.jpush_title));
            assertEquals(times[type], text(card, R.id.jpush_time));
            assertEquals(days[type], text(card, R.id.jpush_day));
            // Both button labels on the card take the type's colour, resolved from the resource so
            // the check holds on any theme.
            int colour = card.getResources().getColor(colours[type]);
            assertEquals(colour, ((TextView) card.findViewById(R.id.jpush_enter_text)).getCurrentTextColor());
            assertEquals(colour, ((TextView) card.findViewById(R.id.jpush_know_text)).getCurrentTextColor());

            // opened consumes the screen's start, so the next iteration's follow sees only the new
            // card.
            card.findViewById(R.id.jpush_enter).performClick();
            opened(screens[type]);
        }
    }

    /**
     * Checks that an entry marks read only the pushes of its own type, leaving other types' dots
     * lit.
     */
    @Test
    public void readingOneTypeFromItsEntryPutsOutOnlyItsDot() {
        ActivityController<HomeNewActivity> homeScreen = loggedInHome();
        HomeNewActivity home = homeScreen.get();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(2));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(1));
        // Both pushes started cards. Clearing those starts leaves the record holding only what the
        // entry starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        homeScreen.pause();
        home.findViewById(R.id.ll_appointment_notice).performClick();
        opened(AppointmentNoticeActivity.class);
        homeScreen.resume();
        assertEquals(View.INVISIBLE, dot(home, R.id.menu_appointment_notice_number));
        // The type-2 push is unaffected by the appointment entry, so its dot stays visible.
        assertEquals(View.VISIBLE, dot(home, R.id.menu_vaccines_notice_number));
    }

    /** The type-1 row stays unread and the type-2 row is read, and Home's two dots say so. */
    private static void assertOnlyTheAppointmentNoticeUnread(HomeNewActivity home) {
        assertEquals("0", status(1));
        assertEquals("1", status(2));
        assertEquals(View.VISIBLE, dot(home, R.id.menu_appointment_notice_number));
        assertEquals(View.INVISIBLE, dot(home, R.id.menu_vaccines_notice_number));
    }

    /**
     * Checks that opening one push through its card or its notification marks only that row read,
     * even with other rows of the same baby stored.
     */
    @Test
    public void openingOneOfABabysPushesMarksOnlyThatOneRead() {
        ActivityController<HomeNewActivity> homeScreen = loggedInHome();
        HomeNewActivity home = homeScreen.get();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(1));
        // Clearing the type-1 card's start makes follow pick the type-2 card that comes next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(2));
        JpushActivity card = follow(JpushActivity.class);

        homeScreen.pause();
        card.findViewById(R.id.jpush_enter).performClick();
        opened(VaccinesNoticeActivity.class);
        homeScreen.resume();
        assertOnlyTheAppointmentNoticeUnread(home);

        // type 2 arrives again, stored after type 1's row; tapping its notification marks it alone
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(2));
        homeScreen.pause();
        // The opened action, sent while Home is paused, starts the type-2 screen directly with no
        // card. The check after it shows the earlier unread type-1 row is still untouched.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras(2));
        opened(VaccinesNoticeActivity.class);
        homeScreen.resume();
        assertOnlyTheAppointmentNoticeUnread(home);
    }

    /**
     * Checks that a push for a baby who is not current is not marked read by either appointment
     * entry, and shows its dot once that baby is chosen.
     */
    @Test
    public void openingANoticeEntryLeavesTheOtherBabysPushUnread() {
        ActivityController<HomeNewActivity> homeScreen = loggedInHome();
        HomeNewActivity home = homeScreen.get();
        // A type-1 payload rewritten with the second bound baby's code and name, so it does not
        // belong to the current baby.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(1).replace(CHILD, "320104202409100003").replace("王小明", "张乐乐"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        homeScreen.pause();
        home.findViewById(R.id.ll_appointment_notice).performClick(); // the main tab's entry
        opened(AppointmentNoticeActivity.class);
        // The main tab's entry leaves this row unread because it belongs to another baby.
        assertEquals("0", status(1));
        home.findViewById(R.id.appointment_notice_btn).performClick(); // the drawer's entry
        opened(AppointmentNoticeActivity.class);
        assertEquals("0", status(1));
        homeScreen.resume();

        // Choosing the second row in the baby chooser makes that baby current; Home's dot then
        // reflects its unread push.
        home.findViewById(R.id.ll_headBabyName).performClick();
        tapRow((ListView) inLatestDialog(R.id.dialog_choose_baby_listview), 1);
        waitFor("the other baby on home", () -> "张乐乐".equals(text(home, R.id.head_baby_layout_name)));
        assertEquals(View.VISIBLE, dot(home, R.id.menu_appointment_notice_number));
    }

    /**
     * Contrasts the two actions: a received push may open a card, while an opened notification
     * goes straight to its screen.
     */
    @Test
    public void tappingTheNotificationOpensItsScreen() {
        loggedInHome();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(5));
        // A type-5 push is stored with an empty child code, and no card is started for it.
        assertEquals("", stored(5)[0]);
        assertNull("a message-center push opens no card",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras(5));
        opened(MessageCenterActivity.class);

        // A received type-2 push starts its card, which is consumed here. The opened action then
        // starts the screen with the current baby and marks the row read.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(2));
        opened(JpushActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras(2));
        Intent screen = opened(VaccinesNoticeActivity.class);
        assertEquals(CHILD, ((BabyInfoSavedModel) screen.getSerializableExtra("babyInfoSavedModel")).getChilCode());
        assertEquals("1", status(2));
    }

    @Test
    public void pushesTheAppCannotUseOpenNothing() {
        loggedInHome();
        // With no payload, the receiver only logs receipt under the JPush tag: nothing is stored
        // and nothing is started.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.equals("[MyReceiver] 接收到推送下来的通知")));
        assertTrue(DBManagerFactory.getDBManagerImpl().queryListAll(JpushSaveModel.class).isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An opened action without payload shows a format-error toast instead of a screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null); // a tapped notification without its payload
        assertEquals("通知格式异常", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A push for a child this account has not bound: its card opens, "enter" cannot.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(2).replace(CHILD, "9999"));
        JpushActivity card = follow(JpushActivity.class);
        card.findViewById(R.id.jpush_enter).performClick();
        assertEquals("通知格式异常", toast());
        assertTrue(card.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The failed enter still finishes the card but leaves the row unread.
        assertEquals("0", status(2));
    }

    /**
     * Checks that the notice list shows stored pushes and that tapping a row opens that push's
     * screen.
     */
    @Test
    public void noticeListListsTheStoredPushesAndOpensOne() {
        HomeNewActivity home = loggedInHome().get();
        home.findViewById(R.id.fragment_home_new_home_notice).performClick();
        Intent intent = opened(MessageActivtiy.class);
        ActivityController<MessageActivtiy> listScreen = Robolectric.buildActivity(MessageActivtiy.class, intent).setup();
        MessageActivtiy list = listScreen.get();
        ListView rows = list.findViewById(R.id.message_listview);
        // With no stored push, the empty-state view is shown and the list is gone.
        assertEquals(View.VISIBLE, list.findViewById(R.id.app_no_message).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());

        // The pushes arrive while the list screen is paused. Its resume then reloads, and the
        // cards they started are cleared.
        listScreen.pause();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(5));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras(2));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        listScreen.resume();
        assertEquals(View.GONE, list.findViewById(R.id.app_no_message).getVisibility());
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Two rows appear. The first is the type-2 push, stored after the type-5 one, and its text
        // is built from the child name and inocDate.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("您的宝宝王小明于2025-06-01 10:30:00完成疫苗接种，请至\"接种告知\"查看详情。",
                ((TextView) first.findViewById(R.id.message_item_content)).getText().toString());

        // Tapping a push row acts like entering its card: it opens the screen with the current
        // baby and marks the row read.
        tapRow(rows, 0);
        Intent screen = opened(VaccinesNoticeActivity.class);
        assertEquals(CHILD, ((BabyInfoSavedModel) screen.getSerializableExtra("babyInfoSavedModel")).getChilCode());
        assertEquals("1", status(2));

        // The type-5 row opens the message center.
        tapRow(rows, 1);
        opened(MessageCenterActivity.class);
    }
}
