/*
 * Robolectric tests of the vaccine catalogue reached from Home's main tab. The catalogue is an
 * expandable list whose groups are ages and whose children are single doses; a child opens a
 * detail screen. Rows are read by asking the adapter for views directly, so nothing has to be
 * scrolled into view. The shared text helper trims what a TextView shows, and other test classes
 * in the package import it.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caltario.immunization.cloud.AppTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.model.Bact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BactInfoActivityTest extends AppTestSupport {

    @Test
    public void listsTheVaccinesByAgeAndOpensOneWithItsDiseasesAndNotes() {
        ExpandableListView list = openCatalogue();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The stock data gives 14 groups; the second test shows that one more starting age adds a
        // fifteenth.
        assertEquals(14, adapter.getGroupCount());
        // Groups 0, 9 and 13 are checked as the first, a middle and the last age group.
        assertEquals("24小时内", groupTitle(list, 0));
        assertEquals("18月龄", groupTitle(list, 9));
        assertEquals("6周岁", groupTitle(list, 13));
        // Group 1, child 0 is the second of three hepatitis B doses, so each child row stands for
        // one dose, not one vaccine.
        View hepB = adapter.getChildView(1, 0, true, null, list);
        assertEquals("乙肝疫苗", text(hepB, R.id.activity_bact_info_child_name_short));
        assertEquals("乙型病毒性肝炎", text(hepB, R.id.activity_bact_info_child_name));
        assertEquals("第2剂/共3剂", text(hepB, R.id.activity_bact_info_child_inoc));

        // performItemClick takes a flat list position, so the group and child pair is packed and
        // converted first.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(hepB, position, 0);
        BactInfoDetailActivity detail = follow(BactInfoDetailActivity.class);
        assertEquals("乙肝疫苗", text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("乙型病毒性肝炎", text(detail.getWindow().getDecorView(), R.id.bact_info_detail_prevent_sick));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.bact_info_detail_vaccines_before).startsWith("接种前请告知医生"));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.bact_info_detail_vaccines_after).startsWith("接种后在接种点留观30分钟"));
        // The recommend block stays GONE for this vaccine.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_bact_info_detail_recommend_bact).getVisibility());
    }

    @Test
    public void aVaccineStartingTheLastAgeGetsItsOwnGroup() {
        // A Bact row inserted before the catalogue opens is enough to add a group. The groups are
        // therefore built from the table when the screen loads, not from a fixed list.
        DBController.getDaoSession().getBactDao().insert(new Bact("1801", "2", "2", 84));
        ExpandableListView list = openCatalogue();
        assertEquals(15, list.getExpandableListAdapter().getGroupCount());
        assertEquals("7周岁", groupTitle(list, 14));
        View child = list.getExpandableListAdapter().getChildView(14, 0, true, null, list);
        assertEquals("甲肝减毒活疫苗", text(child, R.id.activity_bact_info_child_name_short));
    }

    private ExpandableListView openCatalogue() {
        start(HomeNewActivity.class).findViewById(R.id.bact_info).performClick(); // the main tab's entry
        BactInfoActivity activity = follow(BactInfoActivity.class);
        assertEquals("疫苗知识", text(activity.getWindow().getDecorView(), R.id.tv_title));
        ExpandableListView list = activity.findViewById(R.id.activity_bact_info_listview);
        // Waiting for a non-null adapter covers loading that finishes after the activity is
        // already up.
        waitFor("the catalogue", () -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static String groupTitle(ExpandableListView list, int group) {
        // A fresh group view is made for each call, with no convertView, so titles are read
        // independently of what is on screen.
        return text(list.getExpandableListAdapter().getGroupView(group, true, null, list), R.id.activity_bact_info_group);
    }

    /**
     * Package-private and static so that the other test classes can import it. Trimming keeps
     * leading or trailing spaces in a label from failing an equals check.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }
}
