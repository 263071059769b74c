/*
 * Covers the account tab with Robolectric: logging out, a server answer that ends an expired
 * login, and the fixed pages reached from the tab. Tests that need a session log in through
 * AccountTestSupport first. They then check the stored preferences, the push alias and the screens
 * that open. assertPage compares a WebView's loaded URL with a bundled asset and checks the
 * asset's text.
 */
package com.caltario.immunization.cloud.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.caltario.immunization.cloud.AccountTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.welcome.CenterGuideActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterFragmentTest extends AccountTestSupport {

    @Test
    public void logoutClearsTheLoginAndOpensLoginWhereTheUserLogsInAgain() {
        logIn(PHONE, PASSWORD);
        // The push alias is kept in its own preferences file; writing it here lets the test prove
        // that logout clears it.
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stub", 0);
        push.edit().putString("alias", PHONE).commit(); // as Home sets it
        AccountCenterFragment tab = accountTab();
        assertEquals("小明妈妈", text(tab.getView(), R.id.activity_personal_center_nickname_or_tel));

        // Logging out finishes home's activity and opens login, and the token, nickname and head
        // picture are all cleared to empty strings.
        LoginActivity login = open(tab, R.id.activity_personal_center_logout, LoginActivity.class);
        assertTrue(tab.getActivity().isFinishing());
        assertEquals("", prefs().get("token", ""));
        assertEquals("", prefs().get("nickname", ""));
        assertEquals("", prefs().get("headpic", ""));
        assertEquals("", push.getString("alias", null));
        // The login screen comes up with the logged-out phone filled in, and logging in again with
        // the same password still works.
        assertEquals(PHONE, text(login, R.id.et_username));
        logIn(PHONE, PASSWORD);
    }

    @Test
    public void anExpiredLoginAnsweredWithMinusOneLogsOut() {
        logIn(PHONE, PASSWORD);
        // The token is replaced with one the server refuses; its -1 answer must end the login on
        // whichever screen made the request.
        prefs().put("token", "expired");
        MyCommentListActivity list = start(MyCommentListActivity.class);
        // The comment list finishes by itself, shows the expired-login toast, clears the token and
        // then opens login.
        waitFor("the logout", list::isFinishing);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("", prefs().get("token", ""));
        follow(LoginActivity.class);
    }

    @Test
    public void theFixedPagesOpenFromTheTab() throws Exception {
        AccountCenterFragment tab = accountTab();
        AboutActivity about = open(tab, R.id.center_relation, AboutActivity.class);
        assertEquals("预防接种", text(about, R.id.about_app_name));
        assertEquals("版本号：V1.0", text(about, R.id.about_version));

        EmployeeActivity employee = open(tab, R.id.center_employee, EmployeeActivity.class);
        // The employee and law pages load bundled HTML by file URL; assertPage also reads each
        // asset, so a wrong file is caught by its text.
        assertPage(employee.findViewById(R.id.activity_employee_webview), "config/html/employee.html", "招聘");
        LawActivity law = open(tab, R.id.center_law_notice, LawActivity.class);
        assertPage(law.findViewById(R.id.activity_law_webview), "config/html/law.html", "用户协议");

        CenterGuideActivity guide = open(tab, R.id.center_guide, CenterGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.pager);
        // The guide has four pages; a click on the view of the last page must be handled and must
        // finish the guide.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        View last = pager.getChildAt(pager.getChildCount() - 1);
        assertTrue(last.performClick());
        assertTrue(guide.isFinishing());
    }

    private static void assertPage(WebView view, String asset, String text) throws Exception {
        assertEquals("file:///android_asset/" + asset, shadowOf(view).getLastLoadedUrl());
        try (InputStream in = view.getContext().getAssets().open(asset)) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains(text));
        }
    }
}
