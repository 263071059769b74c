/*
 * Robolectric test of the school-entry dose list. With the clock set, it opens the screen from
 * Home and reads each dose's status. It then moves the clock on and pulls to refresh, so that
 * doses whose age has come are added both to the list and to its cache table.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnterSchoolActivityTest extends VaccTestSupport {

    @Test
    public void listsTheDosesWhoseDayHasComeAndReloadsOnPull() {
        HomeNewActivity home = logIn();
        today("2026-12-01");
        EnterSchoolActivity screen = open(home, R.id.enter_school_btn, EnterSchoolActivity.class);
        ListView list = listOf(screen, 14);
        List<String> rows = rows(list);
        assertEquals("卡介苗|1|已完成", rows.get(0));
        assertEquals("|2|已完成", rows.get(2));

        // half a year later four doses of 王小明 (born 2025-06-18) have come due and are not given
        today("2027-07-01");
        pull(screen.findViewById(R.id.tr_refresh));
        // 18 rows are the earlier 14 plus the four doses that have come due; the cache count below
        // must match that figure.
        waitFor("the reloaded doses", () -> list.getAdapter().getCount() == 18);
        rows = rows(list);
        assertEquals("百白破疫苗|1|已完成", rows.get(7));
        assertEquals("|4|已到月龄", rows.get(10));
        assertEquals(18, count("select * from enterschoolmessageitemmodel where chilName = ?", "王小明"));
    }
}
