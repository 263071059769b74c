/*
 * Robolectric tests of the vaccination-unit finder opened from Home. Its first tab shows the
 * logged-in baby's own unit, and its second tab lists cities whose zones list units that open a
 * detail screen. unitFinder does the login and the tap, then returns an ActivityController built
 * from the captured intent. Tests can therefore drive creation, rotation and a blocked database
 * themselves. openUnitFinder, openByArea and openZone are steps layered on top of it, and
 * assertShowsXuanwuFirstUnit is the shared check of the unit the data puts first in zone 0.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static com.caltario.immunization.cloud.ui.nearside.BactInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.caltario.immunization.cloud.AppTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CodeUnitActivityTest extends AppTestSupport {

    @Test
    public void showsTheBabysUnitAndByAreaAZonesUnitsAndAUnitsDetail() {
        CodeUnitActivity finder = openUnitFinder();
        View screen = finder.getWindow().getDecorView();
        // The first tab shows the baby's own unit with the same fields the detail screen shows
        // later.
        assertShowsXuanwuFirstUnit(screen);
        assertEquals("接种单位", text(screen, R.id.tv_title));
        assertEquals("王小明", text(screen, R.id.head_baby_layout_name));

        ExpandableListView zones = openByArea(finder);
        // The province list has two city groups, and group 0 is the one openZone expands.
        assertEquals(2, zones.getExpandableListAdapter().getGroupCount());
        assertEquals("南京市", text(zones.getExpandableListAdapter().getGroupView(0, false, null, zones), R.id.fragment_unit_province_group));
        ListView units = openZone(zones, 0).findViewById(R.id.activity_code_unit_zone_listview);
        // Zone 0 of the first city has two units, and the first is the baby's own unit.
        assertEquals(2, units.getAdapter().getCount());
        View first = units.getAdapter().getView(0, null, units);
        assertEquals("玄武区第一预防接种门诊", text(first, R.id.code_unit_zone_item_zoneName));
        // The row view is passed along as a real tap would pass it, so the click listener gets a
        // non-null view.
        units.performItemClick(first, 0, 0);

        CodeUnitZoneDetailActivity detail = follow(CodeUnitZoneDetailActivity.class);
        View unit = detail.getWindow().getDecorView();
        assertShowsXuanwuFirstUnit(unit);
        // The detail screen shows the same unit fields but hides the rl_top block.
        assertEquals(View.GONE, unit.findViewById(R.id.rl_top).getVisibility());
    }

    private static void assertShowsXuanwuFirstUnit(View screen) {
        // The fields are filled only after loading, so the test waits for a non-empty name before
        // the remaining asserts read them.
        waitFor("the unit", () -> text(screen, R.id.code_unit_name).length() > 0);
        assertEquals("玄武区第一预防接种门诊", text(screen, R.id.code_unit_name));
        assertEquals("南京市玄武区（示例地址）1号", text(screen, R.id.code_unit_address));
        assertEquals("025-00000101", text(screen, R.id.code_unit_tel));
        assertEquals("每周一、三、五 上午8:00-11:30", text(screen, R.id.code_unit_time));
    }

    @Test
    public void aZoneWithoutUnitsShowsAnEmptyList() {
        ExpandableListView zones = openByArea(openUnitFinder());
        // Zone index 2 of the first city has no units. Its title joins the city and zone names
        // with a dash.
        CodeUnitZoneActivity zone = openZone(zones, 2);
        assertEquals("南京市-鼓楼区", text(zone.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(0, ((ListView) zone.findViewById(R.id.activity_code_unit_zone_listview)).getAdapter().getCount());
    }

    @Test
    public void afterTurningTheScreenTheBabysUnitIsStillShown() {
        // setup() runs create, start, postCreate and resume in one go on the controller.
        ActivityController<CodeUnitActivity> finder = unitFinder().setup();
        assertShowsXuanwuFirstUnit(finder.get().getWindow().getDecorView());
        ExpandableListView zones = finder.get().findViewById(R.id.fragment_code_province_listview);
        // The zones are loaded before the turn, unlike the next test, where the turn happens while
        // they load.
        waitFor("the zones", () -> zones.getExpandableListAdapter() != null);

        // recreate() destroys and rebuilds the activity as a rotation does. The checks after it go
        // through finder.get(), because the old instance's views are gone.
        finder.recreate();
        View screen = finder.get().getWindow().getDecorView();
        assertShowsXuanwuFirstUnit(screen);
        assertEquals("王小明", text(screen, R.id.head_baby_layout_name));
    }

    @Test
    public void turningTheScreenWhileTheZonesLoadShowsThemAfter() {
        ActivityController<CodeUnitActivity> finder = unitFinder();
        SQLiteDatabase local = (SQLiteDatabase) DBController.getDaoSession().getDatabase().getRawDatabase();
        local.beginTransaction(); // the zone queries wait until the screen has turned
        try {
            // Both the first instance and its recreated one start while the transaction is held,
            // so any zone query from either can only finish after the turn.
            finder.setup().recreate();
        } finally {
            // Ending the transaction in finally releases the held queries even if setup or
            // recreate throws, so a failure does not leave them blocked.
            local.endTransaction();
        }
        // The new instance must end up with both city groups, which would not happen if the result
        // were delivered only to the destroyed one.
        assertEquals(2, openByArea(finder.get()).getExpandableListAdapter().getGroupCount());
    }

    /** Logs in as the parent of 王小明 and opens the unit finder from the home screen. */
    private CodeUnitActivity openUnitFinder() {
        return unitFinder().setup().get();
    }

    /** The unit finder that the home screen's entry opens, not yet created. */
    private static ActivityController<CodeUnitActivity> unitFinder() {
        HomeNewActivity home = logIn("13800000001");
        // The tap waits until the dbChildCode preference is non-empty, which means Home has stored
        // the babies.
        waitFor("the babies", () -> !prefs().get("dbChildCode", "").isEmpty());
        home.findViewById(R.id.code_unit_btn).performClick();
        // Under Robolectric the tap only records the intent. Building the activity from that
        // intent leaves it uncreated until the caller drives it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CodeUnitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CodeUnitActivity.class, intent);
    }

    /** The second tab: the cities of the province, once loaded. */
    private static ExpandableListView openByArea(CodeUnitActivity finder) {
        ((android.view.ViewGroup) finder.findViewById(R.id.id_indicator)).getChildAt(1).performClick();
        // The title changes when the second tab is selected, which shows the click reached the
        // tab.
        assertEquals("选择地区", text(finder.getWindow().getDecorView(), R.id.tv_title));
        ExpandableListView zones = finder.findViewById(R.id.fragment_code_province_listview);
        waitFor("the zones", () -> zones.getExpandableListAdapter() != null);
        return zones;
    }

    /** Opens the first city and taps its zone at this index. */
    private static CodeUnitZoneActivity openZone(ExpandableListView zones, int child) {
        // A click on flat position 0 expands the first group so that its children get flat
        // positions. The child's packed position is then converted, and its index is passed as the
        // id.
        zones.performItemClick(null, 0, 0);
        int position = zones.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        zones.performItemClick(null, position, child);
        return follow(CodeUnitZoneActivity.class);
    }
}
