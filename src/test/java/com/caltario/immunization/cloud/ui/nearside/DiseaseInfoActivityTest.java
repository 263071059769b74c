/*
 * Robolectric tests of the disease encyclopedia opened from Home's main tab. Its list has a header
 * row followed by one row per disease. A disease opens a detail screen listing its vaccines, and a
 * vaccine there opens the vaccine detail. The second test runs the welcome screen first, then
 * expects the recommend tag on one disease and not on its neighbour. Rows come from calling the
 * adapter's getView directly, so positions count the header.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static com.caltario.immunization.cloud.ui.nearside.BactInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltario.immunization.cloud.AppTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiseaseInfoActivityTest extends AppTestSupport {

    @Test
    public void listsTheDiseasesAndOpensOneWithItsVaccines() {
        DiseaseInfoActivity activity = openFromHome();
        assertEquals("疾病百科", text(activity.getWindow().getDecorView(), R.id.tv_title));
        ListView list = activity.findViewById(R.id.disease_info_xlistview);
        // One header row plus 17 diseases, so position 1 is the first disease.
        assertEquals(1 + 17, list.getAdapter().getCount());
        assertEquals("乙型病毒性肝炎", text(row(list, 1), R.id.disease_info_name));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.activity_disease_info_recommend).getVisibility());

        assertEquals("白喉", text(row(list, 5), R.id.disease_info_name));
        // Position and id are both 5, the header-counted index of the tapped row.
        list.performItemClick(row(list, 5), 5, 5);
        DiseaseInfoDetailActivity detail = follow(DiseaseInfoDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("白喉", text(screen, R.id.disease_info_detail_name));
        assertTrue(text(screen, R.id.disease_info_detail_detail).length() > 0);
        ListView vaccines = detail.findViewById(R.id.activity_disease_info_detail_listview);
        // This disease lists two vaccines, in the order asserted next.
        assertEquals(2, vaccines.getAdapter().getCount());
        assertEquals("百白破疫苗", text(row(vaccines, 0), R.id.activity_bact_info_child_name_short));
        assertEquals("白破疫苗", text(row(vaccines, 1), R.id.activity_bact_info_child_name_short));

        // Tapping the second vaccine opens its own detail screen with the matching name, which
        // shows that the disease's vaccine rows link onward.
        vaccines.performItemClick(row(vaccines, 1), 1, 1);
        BactInfoDetailActivity bact = follow(BactInfoDetailActivity.class);
        assertEquals("白破疫苗", text(bact.getWindow().getDecorView(), R.id.activity_bact_info_detail_name));
    }

    @Test
    public void aDiseaseWithARecommendedVaccineShowsTheTag() {
        WelcomeActivity welcome = start(WelcomeActivity.class); // the start fills the recommended-vaccine cache
        // The welcome screen finishing marks that it has handed over; the cache is asserted
        // non-empty only after that point.
        waitFor("the welcome screen to go on", welcome::isFinishing);
        assertFalse(DBManagerFactory.getDBManagerImpl().queryListAll(RecommendBactMessageItemModel.class).isEmpty());

        ListView list = openFromHome().findViewById(R.id.disease_info_xlistview);
        View chickenpox = row(list, 13);
        assertEquals("水痘", text(chickenpox, R.id.disease_info_name));
        assertEquals(View.VISIBLE, chickenpox.findViewById(R.id.activity_disease_info_recommend).getVisibility());
        assertEquals("推荐", text(chickenpox, R.id.activity_disease_info_recommend));
        // The neighbouring disease keeps the tag GONE, so the tag is decided per disease, not for
        // the whole list.
        assertEquals(View.GONE, row(list, 12).findViewById(R.id.activity_disease_info_recommend).getVisibility());
    }

    /** The encyclopedia as the main tab's entry opens it. */
    private static DiseaseInfoActivity openFromHome() {
        start(HomeNewActivity.class).findViewById(R.id.disease_info).performClick();
        return follow(DiseaseInfoActivity.class);
    }

    /** The row the list shows at this position (the header counts as a row). */
    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes a fresh view on each call, so rows never share a recycled view
        // and need not be on screen.
        return adapter.getView(position, null, list);
    }
}
