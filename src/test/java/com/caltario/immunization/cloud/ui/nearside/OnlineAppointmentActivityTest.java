/*
 * Robolectric tests of online booking against the server. They cover the appointment screen opened
 * from Home, the calendar where a clinic day and a time slot are picked and submitted, cancelling,
 * the past-appointments tab and the choose-child entry. The helpers after the steps marker compute
 * clinic days from the current date, step the date picker until a day is marked, send real touch
 * events, and let bookAtServer log in as another family over plain HTTP to take places before or
 * during a test. Every date comes from firstClinicDay or clinicDayFrom, so the calendar, the
 * server booking and the asserted texts agree.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.util.des3.Des3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import cn.aigestudio.datepicker.views.DatePicker;

/**
 * J16: the baby's current appointment, past ones, and booking on the calendar. The user is
 * 13800000001 with 王小明, whose unit 3201020101 books Mon, Wed and Fri from tomorrow, slots
 * 08:00-09:00 (10 places), 09:00-10:00 (10), 10:00-11:00 (8), 11:00-11:30 (1); his two
 * appointments in the data file are past (stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineAppointmentActivityTest extends VaccTestSupport {

    /**
     * The unit code sent as curdp in bookAtServer, so that other families' bookings fill the same
     * slots the calendar shows for the baby.
     */
    private static final String UNIT = "3201020101";
    /**
     * The unit's name as shown on the calendar, on the booked appointment and on past rows.
     */
    private static final String UNIT_NAME = "玄武区第一预防接种门诊";

    @Test
    public void bookOnTheCalendarSeeItThenCancelIt() {
        OnlineAppointmentActivity screen = openAppointments();
        // With no current appointment, the empty message shows, the detail block is GONE, and the
        // button offers to book.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.app_no_message).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.online_appointment_valid_detail).getVisibility());
        assertEquals("我要预约", text(screen, R.id.online_appointment_valid_want));

        screen.findViewById(R.id.online_appointment_valid_want).performClick();
        CaldroidSampleActivity cal = follow(CaldroidSampleActivity.class);
        assertEquals(UNIT_NAME, text(cal, R.id.cal_code_unit));
        LocalDate date = firstClinicDay();
        pickMarkedDay(cal, date);
        // ll_four, the fourth slot row, is visible on a clinic day; the first slot has 10 places
        // and the last has 1.
        assertEquals(View.VISIBLE, cal.findViewById(R.id.ll_four).getVisibility());
        assertEquals("08:00-09:00", text(cal, R.id.cal_period_one));
        assertEquals("10", text(cal, R.id.cal_number_one));
        assertEquals("11:00-11:30", text(cal, R.id.cal_period_four));
        assertEquals("1", text(cal, R.id.cal_number_four));

        // tap sends real touches instead of calling performClick, so a slot that is not clickable
        // cannot be picked. ll_two is the slot later shown as the booked time.
        tap(cal.findViewById(R.id.ll_two));
        cal.findViewById(R.id.cal_online_submit).performClick();
        // Once the server accepts, the calendar finishes and the old appointment screen is closed
        // too, so the next started activity is a fresh appointment screen.
        waitFor("the booking", cal::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue("the old appointment screen is closed", screen.isFinishing());

        OnlineAppointmentActivity booked = follow(OnlineAppointmentActivity.class);
        // The detail view may not exist yet on the new screen, which is why it is checked for null
        // before its visibility is read.
        waitFor("the appointment", () -> booked.findViewById(R.id.online_appointment_valid_detail) != null
                && booked.findViewById(R.id.online_appointment_valid_detail).getVisibility() == View.VISIBLE);
        assertEquals(date.toString(), text(booked, R.id.online_appointment_valid_date));
        assertEquals("09:00-10:00", text(booked, R.id.online_appointment_valid_time));
        assertEquals(UNIT_NAME, text(booked, R.id.online_appointment_valid_code_unit));
        assertEquals("妈妈", text(booked, R.id.online_appointment_valid_name));
        assertEquals("预约成功", text(booked, R.id.online_appointment_valid_status));
        // Days to the visit count whole days from today. For example, on a Monday the first clinic
        // day is Wednesday, so 2 is shown.
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), date)), text(booked, R.id.online_appointment_valid_days));
        assertEquals("取消预约", text(booked, R.id.online_appointment_valid_want));

        booked.findViewById(R.id.online_appointment_valid_want).performClick();
        // The cancel button asks for confirmation, and the positive button of the latest alert
        // dialog confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling also finishes the screen, and a new one without an appointment takes its
        // place.
        waitFor("the cancel", booked::isFinishing);
        OnlineAppointmentActivity after = follow(OnlineAppointmentActivity.class);
        waitFor("the screen without appointment", () -> after.findViewById(R.id.app_no_message) != null
                && after.findViewById(R.id.app_no_message).getVisibility() == View.VISIBLE);
        assertEquals("我要预约", text(after, R.id.online_appointment_valid_want));
        // the server drops a cancelled appointment: the past tab keeps only the two of the data file
        after.findViewById(R.id.online_appointment_invalid).performClick();
        // Idling runs the work posted by the tab switch before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The past tab still lists exactly two entries after the cancel.
        assertEquals(2, ((ListView) after.findViewById(R.id.online_appointment_invalid_listview)).getAdapter().getCount());
    }

    @Test
    public void leavingWhileTheAppointmentsLoadShowsThemOnReturn() {
        LocalDate date = firstClinicDay();
        // The booking is made at the server before login, so the screen's first load already has a
        // current appointment in slot 02, shown below as its time.
        bookAtServer("13800000001", "320102202506180001", date, "02");
        HomeNewActivity home = logIn();
        // Clearing earlier started intents makes the next one read the tap on the booking entry.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.online_appointment_btn).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the screen is up, its answer not yet delivered (the main looper has not run since it
        // asked), when the user switches to another app
        ActivityController<OnlineAppointmentActivity> screen = Robolectric.buildActivity(OnlineAppointmentActivity.class, intent)
                .create().start().postCreate(null).resume();
        // The loading dialog is kept so that the test can wait for it to close while the screen is
        // stopped.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Pause, state saving and stop come in the order Android uses when the user leaves, so the
        // answer arrives while the activity is stopped.
        screen.pause().saveInstanceState(new Bundle()).stop();
        waitFor("the appointments", () -> !loading.isShowing());

        screen.restart().resume(); // and comes back
        // The check passes only if the answer that arrived while stopped still reaches the screen
        // after it resumes.
        waitFor("the current appointment", () -> screen.get().findViewById(R.id.online_appointment_valid_date) != null);
        assertEquals(date.toString(), text(screen.get(), R.id.online_appointment_valid_date));
        assertEquals("09:00-10:00", text(screen.get(), R.id.online_appointment_valid_time));
    }

    @Test
    public void pastAppointmentsListedAndARowTapShowsItsDetails() {
        OnlineAppointmentActivity screen = openAppointments();
        screen.findViewById(R.id.online_appointment_invalid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The none view is GONE because the list has rows.
        assertEquals(View.GONE, screen.findViewById(R.id.online_appointment_invalid_none).getVisibility());
        ListView list = screen.findViewById(R.id.online_appointment_invalid_listview);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        // Past rows show the date with year, month and day characters, unlike the ISO date text
        // the current appointment uses.
        assertEquals("2026年03月20日", text(first, R.id.online_appointment_invalid_date));
        assertEquals("已接种", text(first, R.id.online_appointment_invalid_status));
        assertEquals(UNIT_NAME, text(first, R.id.online_appointment_invalid_unit));
        assertEquals("爽约", text(list.getChildAt(1), R.id.online_appointment_invalid_status));

        // The tap passes the view, position and the adapter's own item id as a real tap would. It
        // opens a dialog, not an activity.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("2026年02月23日", ((TextView) details.findViewById(R.id.online_appointment_valid_date)).getText().toString());
        assertEquals("09:00-10:00", ((TextView) details.findViewById(R.id.online_appointment_valid_time)).getText().toString());
        assertEquals(UNIT_NAME, ((TextView) details.findViewById(R.id.online_appointment_valid_code_unit)).getText().toString());
        details.findViewById(R.id.online_appointment_valid_close).performClick();
        // The close button dismisses the dialog.
        assertFalse(details.isShowing());
    }

    @Test
    public void aFullSlotCannotBePicked() {
        LocalDate date = firstClinicDay();
        bookAtServer("13900000003", "320102202604200005", date, "04"); // another family takes the one place
        CaldroidSampleActivity cal = openCalendar();
        pickMarkedDay(cal, date);
        assertEquals("11:00-11:30", text(cal, R.id.cal_period_four));
        // The fourth slot had 1 place, and after the other family's booking it shows 0.
        assertEquals("0", text(cal, R.id.cal_number_four));

        // A tap on a full slot does not pick it, so the submit asks for a slot and the calendar
        // stays open.
        tap(cal.findViewById(R.id.ll_four));
        cal.findViewById(R.id.cal_online_submit).performClick();
        assertEquals("请选择时段", ShadowToast.getTextOfLatestToast());
        assertFalse(cal.isFinishing());

        pickMarkedDay(cal, clinicDayFrom(date.plusDays(1))); // the slot has its place on the next day
        // On the next clinic day the same slot is clickable again, so a slot counts as full per
        // day.
        assertTrue(cal.findViewById(R.id.ll_four).isClickable());
    }

    @Test
    public void pickingAnotherDayForgetsTheSlotPickedBefore() {
        LocalDate date = firstClinicDay();
        CaldroidSampleActivity cal = openCalendar();
        pickMarkedDay(cal, date);
        tap(cal.findViewById(R.id.ll_two));
        // Picking another clinic day after choosing a slot must drop that choice, so the submit
        // asks for a slot again.
        pickMarkedDay(cal, clinicDayFrom(date.plusDays(1)));

        cal.findViewById(R.id.cal_online_submit).performClick();
        assertEquals("请选择时段", ShadowToast.getTextOfLatestToast());
        // Idling lets any posted finish or activity start run before the test checks that neither
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cal.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theLastPlaceTakenMeanwhileIsRefusedAndTheCalendarStays() {
        LocalDate date = firstClinicDay();
        CaldroidSampleActivity cal = openCalendar();
        pickMarkedDay(cal, date);
        tap(cal.findViewById(R.id.ll_four));
        // The other family takes the last place after the slot was picked, so only the server's
        // answer to the submit can refuse it.
        bookAtServer("13900000003", "320102202604200005", date, "04");

        cal.findViewById(R.id.cal_online_submit).performClick();
        // The refusal comes back asynchronously from the server, so the test waits for its toast
        // instead of reading it at once.
        waitFor("the refusal", () -> "该时段已约满，请选择其他时段".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cal.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chooseChildListsEachBoundBabyOnceAndOpensBookingForIt() {
        logIn(); // Home keeps one row per baby and given vaccine
        OnlineAppointmentChooseChildActivity choose = start(OnlineAppointmentChooseChildActivity.class);
        ListView list = choose.findViewById(R.id.online_appointment_choose_child_listview);
        // Two rows, one per baby, even though Home's stored rows repeat a baby for each given
        // vaccine.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王小明", text(list.getChildAt(0), R.id.item_online_appointment_child_name));
        assertEquals("2025-06-18", text(list.getChildAt(0), R.id.item_online_appointment_child_birthday));

        list.performItemClick(list.getChildAt(0), 0, 0);
        OnlineAppointmentAddActivity add = follow(OnlineAppointmentAddActivity.class);
        assertEquals(View.GONE, add.findViewById(R.id.online_appointment_add_choose_time).getVisibility());
        // The loading dialog is captured so that the test waits for the free dates before opening
        // the date list.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the free dates", () -> !loading.isShowing());
        add.findViewById(R.id.online_appointment_add_choose_date).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        // The first date offered is the first clinic day, so the add screen follows the same
        // Monday, Wednesday and Friday from-tomorrow rule.
        assertEquals(firstClinicDay().toString(), dates.getListView().getAdapter().getItem(0));
    }

    @Test
    public void chooseChildListsTheBabiesOfALoginNameThatIsNotANumber() {
        logIn(); // the babies Home stored, under a login name that is not a plain number
        // Every stored baby row and the login preference are both switched to a name that is not a
        // number, and the list must still find both babies under it.
        execCache("update babyinfosavedmodel set username=?", "xiaoming_mama");
        prefs().put("username", "xiaoming_mama");
        OnlineAppointmentChooseChildActivity choose = start(OnlineAppointmentChooseChildActivity.class);
        ListView list = choose.findViewById(R.id.online_appointment_choose_child_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王小明", text(list.getChildAt(0), R.id.item_online_appointment_child_name));
    }

    // ------------------------------------------------------------------ steps

    /** The user logs in and taps Home's online-appointment entry, for the current baby 王小明. */
    private static OnlineAppointmentActivity openAppointments() {
        OnlineAppointmentActivity screen = open(logIn(), R.id.online_appointment_btn, OnlineAppointmentActivity.class);
        // The current-appointment tab's views are created only after loading, so the test waits
        // for the button to exist.
        waitFor("the current appointment tab", () -> screen.findViewById(R.id.online_appointment_valid_want) != null);
        return screen;
    }

    private static CaldroidSampleActivity openCalendar() {
        OnlineAppointmentActivity screen = openAppointments();
        // With no current appointment, this button leads to the calendar.
        screen.findViewById(R.id.online_appointment_valid_want).performClick();
        return follow(CaldroidSampleActivity.class);
    }

    /** Booking at unit 3201020101 starts tomorrow, on Mon, Wed and Fri. */
    private static LocalDate firstClinicDay() {
        // Starting from tomorrow means today is never returned, even when today is a clinic day.
        return clinicDayFrom(LocalDate.now().plusDays(1));
    }

    private static LocalDate clinicDayFrom(LocalDate d) {
        // Day-of-week values run from Monday as 1 to Sunday as 7. Even values and values above 5
        // are skipped, leaving 1, 3 and 5. For example, a Thursday (4) moves to a Friday (5) and
        // stops there, while a Saturday (6) moves through Sunday (7) to Monday (1).
        while (d.getDayOfWeek().getValue() % 2 == 0 || d.getDayOfWeek().getValue() > 5) {
            d = d.plusDays(1);
        }
        return d;
    }

    /** Waits for the schedule to mark the day (turning to its month), then taps it. */
    private static void pickMarkedDay(CaldroidSampleActivity cal, LocalDate date) {
        DatePicker picker = cal.findViewById(R.id.calendar1);
        waitFor("the schedule marks " + date, () -> {
            // Day cells carry their ISO date text as a tag, so findViewWithTag finds the day only
            // while its month is shown.
            View day = picker.findViewWithTag(date.toString());
            if (day == null) {
                // While the month is not shown, the ">" button steps one month ahead and the wait
                // tries again.
                find(picker, ">").performClick();
                return false;
            }
            // A background on the day cell is read as the schedule's mark; waiting for it keeps
            // the tap from landing before the schedule has loaded.
            return day.getBackground() != null;
        });
        picker.findViewWithTag(date.toString()).performClick();
    }

    private static View find(View v, String text) {
        // A depth-first search in child order for a TextView whose text equals the given string
        // exactly. The first match is returned, and null when nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap: down and up on the view, which acts only when it is clickable. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at point (2, 2) inside the view, 50 ms apart. Idling afterwards runs the
        // click that the view posts on UP.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        // Unlike the trimming helper in the package, this one returns the shown text exactly.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Another family, on its own phone: logs in and books at the server. */
    private static void bookAtServer(String phone, String chilCode, LocalDate date, String timeCode) {
        try {
            // The login returns the token under message.token. The password is sent Des3-encoded,
            // then URL-encoded for the form body.
            String token = post("Login/loginServlet", "username=" + phone + "&password="
                    + URLEncoder.encode(Des3.encode("abc123"), "UTF-8")).getJSONObject("message").getString("token");
            JSONObject r = post("Bespeak/appiServlet", "username=" + phone + "&token=" + token + "&curdp=" + UNIT
                    + "&chilCode=" + chilCode + "&appiDate=" + date + "&timeCode=" + timeCode);
            // The booking is accepted only when result is "1"; the whole response is the failure
            // message otherwise.
            assertEquals(r.toString(), "1", r.getString("result"));
        } catch (Exception e) {
            // Checked exceptions from the network or the encoding are wrapped so that they fail
            // the test as an assertion.
            throw new AssertionError(e);
        }
    }

    private static JSONObject post(String servlet, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://apphome.example:7011/AppYmt/" + servlet).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Every request is a form POST, and post adds the sysMark field ahead of the caller's
        // fields.
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // try-with-resources closes the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("sysMark=YMTHOME&" + form).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole response body is read as UTF-8 and parsed as one JSON object.
            JSONObject r = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // assertNotNull fails here if parsing yields no object.
            assertNotNull(r);
            return r;
        }
    }
}
