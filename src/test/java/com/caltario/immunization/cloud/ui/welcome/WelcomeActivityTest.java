/*
 * Robolectric tests of where the launch screen goes next, which depends on "appCount" and "token"
 * in prefs. With appCount 1 and an empty token it opens the login screen after at least 2000 ms.
 * With appCount 1 and a token, it opens home and the RecommendBactMessageItemModel cache is
 * filled. With appCount unset it opens the four-page guide, sets appCount to 1, and the last page
 * leads to login.
 */
package com.caltario.immunization.cloud.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltario.immunization.cloud.AppTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestSupport {

    @Test
    public void withoutTokenOpensLoginAfterTheDelay() {
        // Setting appCount to 1 skips the guide; the third test leaves it unset to get the guide.
        prefs().put("appCount", 1);
        prefs().put("token", "");
        // The time is taken before start, so the measured delay covers the whole stay on the
        // welcome screen.
        long started = System.currentTimeMillis();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals("版本号：V1.0", ((TextView) welcome.findViewById(R.id.version_code)).getText().toString());

        waitFor("the screen after the welcome", () -> welcome.isFinishing());
        // The test fails if the welcome screen finishes in under 2000 ms.
        assertTrue(System.currentTimeMillis() - started >= 2000);
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void withTokenRefreshesTheRecommendedVaccinesAndOpensHome() {
        prefs().put("appCount", 1);
        // A non-empty token, here "saved", sends the screen home instead of to login.
        prefs().put("token", "saved");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor("the screen after the welcome", () -> welcome.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), next.getComponent().getClassName());
        // The local database cache is read back to show the welcome screen refreshed it before
        // leaving.
        List<RecommendBactMessageItemModel> cached = DBManagerFactory.getDBManagerImpl()
                .queryListAll(RecommendBactMessageItemModel.class);
        assertFalse(cached.isEmpty());
        // The first cached item must carry a non-empty vaccine code, not just an empty row.
        assertFalse(cached.get(0).getBactCode().isEmpty());
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageGoesOn() {
        prefs().put("token", "");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor("the screen after the welcome", () -> welcome.isFinishing());
        GuideActivity guide = follow(GuideActivity.class);
        // The default 0 shows the count went from unset to 1 on this first start.
        assertEquals(1, prefs().get("appCount", 0));

        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the 4 pages, and the pager's last child is taken as that page's
        // view.
        pager.setCurrentItem(3);
        View last = pager.getChildAt(pager.getChildCount() - 1);
        // performClick is true only if the last page has a click listener, and that click must
        // lead to LoginActivity.
        assertTrue(last.performClick());
        follow(LoginActivity.class);
    }
}
