/*
 * Checks the recommended-vaccine screen reached from Home's entry: the list the app's start
 * caches, the detail a row opens, and pull-to-refresh. Each test logs in through the shared steps
 * of VaccTestSupport, then reads rows as texts joined by "|" and the cache tables by SQL. The
 * first two tests go through the welcome screen so the cache is filled before the list opens. The
 * last logs straight in, so the list starts empty.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;
import com.caltario.immunization.cloud.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendBactActivityTest extends VaccTestSupport {

    /** The app's start fills the recommended vaccines; then the user logs in. */
    private static HomeNewActivity startTheApp() {
        // The same preference is set by VaccTestSupport.logIn() before its first screen starts.
        prefs().put("appCount", 1);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The welcome screen finishes on its own before the login screen is followed, so follow()
        // picks up the login activity it started.
        waitFor("the login screen", welcome::isFinishing);
        return logIn(follow(LoginActivity.class));
    }

    @Test
    public void aRecommendedVaccineOpensItsDetail() {
        HomeNewActivity home = startTheApp();
        // open() clears earlier started activities before the tap, so follow() returns the screen
        // this tap started.
        RecommendBactActivity screen = open(home, R.id.recommend_bact_btn, RecommendBactActivity.class);
        ListView list = screen.findViewById(R.id.lv_list);
        assertEquals(5, list.getAdapter().getCount());
        // Each row reads as vaccine name and producer joined by "|".
        assertEquals("肠道病毒71型灭活疫苗|北京某生物技术有限公司", rows(list).get(0));
        assertEquals("水痘减毒活疫苗|长春某生物制品有限公司", rows(list).get(3));

        // Position 3 is the fourth row, the one checked just above.
        list.performItemClick(null, 3, 3);
        RecommendBactDetailActivity detail = follow(RecommendBactDetailActivity.class);
        // The detail fills in after it opens, so the test waits until the program field is
        // non-empty before reading any field.
        waitFor("the detail", () -> !"".equals(text(detail, R.id.recommend_bact_detail_program)));
        assertEquals("水痘减毒活疫苗", text(detail, R.id.tv_title));
        assertEquals("水痘减毒活疫苗", text(detail, R.id.recommend_bact_detail_producer));
        assertEquals("1-12岁接种1剂，13岁以上接种2剂，间隔6-10周", text(detail, R.id.recommend_bact_detail_program));
        assertEquals("预防水痘", text(detail, R.id.recommend_bact_detail_vaccines_object));
        assertEquals("接种后留观30分钟；接种当天保持接种部位清洁", text(detail, R.id.recommend_bact_detail_reason));

        // the second time the detail comes from the cache at once
        list.performItemClick(null, 3, 3);
        // No wait here: the cached detail must be on screen as soon as the activity is followed.
        RecommendBactDetailActivity cached = follow(RecommendBactDetailActivity.class);
        assertEquals("预防水痘", text(cached, R.id.recommend_bact_detail_vaccines_object));
    }

    @Test
    public void aPullReloadsTheList() {
        HomeNewActivity home = startTheApp();
        // Removing one cached item before the screen opens makes it show 4 of the 5 rows.
        execCache("delete from recommendbactmessageitemmodel where spCode = ?", "SP2401");
        RecommendBactActivity screen = open(home, R.id.recommend_bact_btn, RecommendBactActivity.class);
        ListView list = screen.findViewById(R.id.lv_list);
        assertEquals(4, list.getAdapter().getCount());
        pull(screen.findViewById(R.id.tr_refresh));
        waitFor("the reloaded list", () -> list.getAdapter().getCount() == 5);
        // The table is back to 5 rows, so the pull writes what it fetches to the cache as well as
        // to the adapter.
        assertEquals(5, count("select * from recommendbactmessageitemmodel"));
    }

    @Test
    public void aPullOnAnEmptyListShowsTheVaccinesItBrings() {
        // Logging in directly skips the welcome screen, so nothing has filled the recommended
        // list.
        RecommendBactActivity screen = open(logIn(), R.id.recommend_bact_btn, RecommendBactActivity.class);
        ListView list = screen.findViewById(R.id.lv_list);
        View none = screen.findViewById(R.id.app_no_message);
        assertEquals(View.VISIBLE, none.getVisibility()); // no start has filled the cache
        pull(screen.findViewById(R.id.tr_refresh));
        waitFor("the loaded list", () -> list.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, none.getVisibility());
    }
}
