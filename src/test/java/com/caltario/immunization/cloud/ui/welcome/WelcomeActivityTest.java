package com.caltario.immunization.cloud.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.caltario.immunization.cloud.AppTestSupport;
import com.caltario.immunization.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestSupport {

    @Test
    public void withoutTokenOpensLoginAfterTheDelay() {
        prefs().put("appCount", 1);
        prefs().put("token", "");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals("版本号：V1.0", ((TextView) welcome.findViewById(R.id.version_code)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        waitFor("the screen after the welcome", () -> welcome.isFinishing());
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageGoesOn() {
        prefs().put("token", "");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor("the screen after the welcome", () -> welcome.isFinishing());
        GuideActivity guide = follow(GuideActivity.class);
        assertEquals(1, prefs().get("appCount", 0));

        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        View last = pager.getChildAt(pager.getChildCount() - 1);
        assertTrue(last.performClick());
        follow(LoginActivity.class);
    }
}
