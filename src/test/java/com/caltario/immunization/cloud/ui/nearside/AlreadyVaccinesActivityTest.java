/*
 * Robolectric tests of the given-vaccines list opened from Home. They check the rows shown for the
 * current baby, how a cache that has lost rows is shown until a pull reloads it, and what
 * switching babies shows and keeps. Each check pairs what the list shows with what the
 * alreadyvaccinesmessageitemmodel cache table holds.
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
public class AlreadyVaccinesActivityTest extends VaccTestSupport {

    @Test
    public void listsTheBabysGivenVaccinesAndReloadsOnPull() {
        HomeNewActivity home = logIn();
        AlreadyVaccinesActivity screen = open(home, R.id.already_vaccines_btn, AlreadyVaccinesActivity.class);
        ListView list = listOf(screen, 14);
        assertEquals("王小明", text(screen, R.id.head_baby_layout_name));
        List<String> rows = rows(list);
        assertEquals("卡介苗|1|2025-06-18", rows.get(0));
        assertEquals("乙肝疫苗|1|2025-06-18", rows.get(1));
        assertEquals("|2|2025-07-20", rows.get(2)); // the next dose of the same vaccine
        // The cache holds the same 14 rows the list shows, and the second test expects that figure
        // to survive a switch to the other baby.
        assertEquals(14, count("select * from alreadyvaccinesmessageitemmodel where chilName = ?", "王小明"));

        // an older cache is shown as it is, and a pull replaces it with the server's rows
        execCache("delete from alreadyvaccinesmessageitemmodel where inocTime = ?", "3");
        AlreadyVaccinesActivity again = open(home, R.id.already_vaccines_btn, AlreadyVaccinesActivity.class);
        ListView cached = again.findViewById(R.id.lv_list);
        // The reopened screen shows the 12 rows that are left, so it lists the cache as it stands
        // instead of waiting for the server.
        assertEquals(12, cached.getAdapter().getCount());
        pull(again.findViewById(R.id.tr_refresh));
        // Only the server can supply the two deleted rows, so getting back to 14 shows that the
        // pull replaced the cache.
        waitFor("the reloaded vaccines", () -> cached.getAdapter().getCount() == 14);
    }

    @Test
    public void switchingBabiesListsTheOtherBabysVaccines() {
        HomeNewActivity home = logIn();
        AlreadyVaccinesActivity first = open(home, R.id.already_vaccines_btn, AlreadyVaccinesActivity.class);
        listOf(first, 14);

        AlreadyVaccinesActivity other = switchBaby(first, "张乐乐");
        ListView list = listOf(other, 18);
        assertEquals("张乐乐", text(other, R.id.head_baby_layout_name));
        assertEquals("卡介苗|1|2024-09-10", rows(list).get(0));
        // The first baby's 14 rows are still cached after the switch, so rows are kept per
        // chilName and loading one baby does not clear the other's.
        assertEquals(14, count("select * from alreadyvaccinesmessageitemmodel where chilName = ?", "王小明"));
    }
}
