package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.immunization.cloud.AppTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps of the vaccination and message tests: logging in through LoginActivity to Home with the
 * account's babies (the server's account 13800000001: 王小明 and 张乐乐), opening a Home entry,
 * pulling a list down, switching babies, reading a list's rows and the cache database.
 */
abstract class VaccTestSupport extends AppTestSupport {

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Logs in on the login screen as a user does and waits until Home has the account's babies. */
    static HomeNewActivity logIn(LoginActivity login) {
        HomeNewActivity home = logIn(login, "13800000001");
        waitFor("Home to load the babies", () -> count("select * from babyinfosavedmodel") > 0);
        return home;
    }

    static HomeNewActivity logIn() {
        prefs().put("appCount", 1);
        return logIn(start(LoginActivity.class));
    }

    /** Taps a Home entry and returns the screen it opened. */
    static <T extends Activity> T open(HomeNewActivity home, int entry, Class<T> type) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(entry).performClick();
        return follow(type);
    }

    /** The screen's list once it shows this many rows. */
    static ListView listOf(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.lv_list);
        waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** Taps the baby's name, chooses the baby of that name and returns the screen reopened for it. */
    static <T extends Activity> T switchBaby(T screen, String name) {
        screen.findViewById(R.id.head_baby_layout_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView babies = dialog.findViewById(R.id.dialog_choose_baby_listview);
        for (int i = 0; i < babies.getAdapter().getCount(); i++) {
            if (name.equals(((BabyInfoSavedModel) babies.getAdapter().getItem(i)).getChilname())) {
                babies.performItemClick(babies.getChildAt(i), i, i);
                @SuppressWarnings("unchecked")
                Class<T> type = (Class<T>) screen.getClass();
                return follow(type);
            }
        }
        throw new AssertionError("no baby " + name + " in the dialog");
    }

    /** Drags the list down inside its refresh layout, as a user pulls to refresh. */
    static void pull(TwinklingRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 40; y <= 310; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, 310, 0));
    }

    /** Makes "now" this day for the screens' date rules (they use Joda-Time's clock). */
    static void today(String day) {
        DateTimeUtils.setCurrentMillisFixed(LocalDate.parse(day).toDateTimeAtStartOfDay().getMillis());
    }

    /** The rows the list shows: each row's texts joined by "|". */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), texts);
            out.add(String.join("|", texts));
        }
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** How many rows the query finds in the app's cache database. */
    static int count(String sql, String... args) {
        try (Cursor c = DBController.getDaoCacheSession().getDatabase().rawQuery(sql, args)) {
            return c.getCount();
        }
    }

    static void execCache(String sql, Object... args) {
        DBController.getDaoCacheSession().getDatabase().execSQL(sql, args);
    }
}
