/*
 * Robolectric tests of the appointment notice screen opened from Home. Each test waits for the
 * detail block to become visible, then checks one thing: the next visit's date, unit and vaccines
 * and the hand-off to online booking; how a vaccine missing from the bactinfo reference table is
 * drawn; how a visit date that has passed blocks booking; or the unread badge after a push. The
 * reference-table and clock changes are made before the screen opens, so the screen's first load
 * already sees them.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.receiver.MyReceiver;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class AppointmentNoticeActivityTest extends VaccTestSupport {

    @Test
    public void showsTheNextVisitWithItsUnitAndVaccines() {
        HomeNewActivity home = logIn();
        AppointmentNoticeActivity screen = open(home, R.id.appointment_notice_btn, AppointmentNoticeActivity.class);
        waitFor("the notice", () -> screen.findViewById(R.id.appointment_notice_detail).getVisibility() == View.VISIBLE);
        // The date text must parse as an ISO date that is not before today. An expired date
        // carries the suffix tested below and could not be parsed here.
        assertFalse(LocalDate.parse(text(screen, R.id.appointment_notice_date)).isBefore(LocalDate.now()));
        assertEquals("玄武区第一预防接种门诊", text(screen, R.id.appointment_notice_unit));
        ListView vaccines = screen.findViewById(R.id.appointment_notice_listview);
        // Three vaccines, each tagged free, in notice order. The second test relies on this order
        // when it removes the third vaccine's reference row.
        assertEquals(Arrays.asList("百白破疫苗|免费", "麻腮风疫苗|免费", "甲肝减毒活疫苗|免费"), rows(vaccines));
        // performItemClick returns true only when an item click listener ran, so this checks that
        // rows react to taps, not what a tap does.
        assertTrue(vaccines.performItemClick(null, 0, 0));

        screen.findViewById(R.id.appointment_notice_online).performClick();
        // The intent is read back from the application's record of started activities. The baby
        // travels whole as a Serializable extra, so the booking screen gets the same baby the
        // notice showed.
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlineAppointmentActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("王小明", ((com.caltario.immunization.cloud.model.BabyInfoSavedModel)
                booking.getSerializableExtra("babyInfoSavedModel")).getChilname());
    }

    @Test
    public void aVaccineMissingFromTheReferenceDataLeavesNoOtherVaccinesNameInItsRow() {
        HomeNewActivity home = logIn();
        // Removing code 1801 from bactinfo before the screen opens leaves the notice's third
        // vaccine without a reference row. Its name comes out blank while its free tag still
        // shows.
        DBController.getDaoSession().getDatabase().execSQL("delete from bactinfo where bactCode = ?", new Object[]{"1801"});
        AppointmentNoticeActivity screen = open(home, R.id.appointment_notice_btn, AppointmentNoticeActivity.class);
        waitFor("the notice", () -> screen.findViewById(R.id.appointment_notice_detail).getVisibility() == View.VISIBLE);
        ListView vaccines = screen.findViewById(R.id.appointment_notice_listview);
        assertEquals(Arrays.asList("百白破疫苗|免费", "麻腮风疫苗|免费", "|免费"), rows(vaccines));
        // the list binds the third vaccine into the row that showed the first one
        View row = vaccines.getAdapter().getView(0, null, vaccines);
        // Passing row 0's view back in as convertView for position 2 mimics ListView recycling.
        // The third row must clear the name, not keep the first vaccine's.
        vaccines.getAdapter().getView(2, row, vaccines);
        assertEquals("", ((TextView) row.findViewById(R.id.appointment_notice_item_bactname)).getText().toString());
    }

    @Test
    public void aPastDateIsMarkedAndCannotBeBooked() {
        HomeNewActivity home = logIn();
        // With today moved past the visit, the notice's date counts as expired. This turns on both
        // the suffix and the refusal checked below.
        today("2030-01-01");
        AppointmentNoticeActivity screen = open(home, R.id.appointment_notice_btn, AppointmentNoticeActivity.class);
        waitFor("the notice", () -> screen.findViewById(R.id.appointment_notice_detail).getVisibility() == View.VISIBLE);
        // endsWith is used because the shown text is the visit date followed by the suffix.
        assertTrue(text(screen, R.id.appointment_notice_date).endsWith("(已失效)"));
        screen.findViewById(R.id.appointment_notice_online).performClick();
        assertEquals("预约日期已失效，已不支持预约", ShadowToast.getTextOfLatestToast());
        // The refusal comes as a toast, and no activity is started, so the booking screen is never
        // reached.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnreadPushShowsOnTheBadge() {
        HomeNewActivity home = logIn();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // The receiver is called directly with a notification-received intent whose JSON extra
        // carries type 5, with no broadcast dispatch in between.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"5\"}");
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);

        AppointmentNoticeActivity screen = open(home, R.id.appointment_notice_btn, AppointmentNoticeActivity.class);
        // Opening the screen after that single push must show a visible dot with the count 1.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_home_new_home_notice_dot).getVisibility());
        assertEquals("1", text(screen, R.id.fragment_home_new_home_notice_number));
    }
}
