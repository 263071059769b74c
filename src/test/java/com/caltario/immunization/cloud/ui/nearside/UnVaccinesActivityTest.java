/*
 * Checks the due-vaccine screen: each row's state is worked out from the baby's birthday and a
 * fixed "today". It also checks a reload on pull and logout on an expired token. The Joda-Time
 * clock is fixed by today() and reset after each test by VaccTestSupport.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnVaccinesActivityTest extends VaccTestSupport {

    @Test
    public void dueStatesFollowEachBabysBirthdayAndReloadOnPull() {
        HomeNewActivity home = logIn();
        // On this day the first baby, born 2025-06-18, is 26 full months old. So rows due at 18
        // months show 未种已过期, the 24-month row shows 已到月龄, and rows due at 36 months or later show
        // 未到月龄.
        today("2027-09-15");
        UnVaccinesActivity screen = open(home, R.id.un_vaccines_btn, UnVaccinesActivity.class);
        ListView list = listOf(screen, 8);
        // 王小明, born 2025-06-18: name, dose, due age in months, state on that day
        assertEquals(Arrays.asList(
                "脊灰减毒活疫苗|2|48|未到月龄",
                "百白破疫苗|4|18|未种已过期",
                "白破疫苗|1|72|未到月龄",
                "麻腮风疫苗|2|18|未种已过期",
                "乙脑减毒活疫苗|2|24|已到月龄",
                "A群C群流脑多糖疫苗|1|36|未到月龄",
                "|2|72|未到月龄",
                "甲肝减毒活疫苗|1|18|未种已过期"), rows(list));

        // Emptying the table first makes the count below prove the pull fetched and re-cached the
        // rows.
        execCache("delete from unvaccinesmessageitemmodel");
        pull(screen.findViewById(R.id.tr_refresh));
        waitFor("the reloaded rows", () -> count("select * from unvaccinesmessageitemmodel where chilName = ?", "王小明") == 8);

        // 张乐乐, born 2024-09-10: the same vaccine is due on the same day
        UnVaccinesActivity other = switchBaby(screen, "张乐乐");
        ListView otherList = listOf(other, 4);
        assertEquals(Arrays.asList(
                "脊灰减毒活疫苗|2|48|未到月龄",
                "白破疫苗|1|72|未到月龄",
                "A群C群流脑多糖疫苗|1|36|已到月龄",
                "|2|72|未到月龄"), rows(otherList));
    }

    @Test
    public void anExpiredLoginGoesBackToTheLoginScreen() {
        HomeNewActivity home = logIn();
        // The stored token is replaced before the screen asks the server for anything.
        prefs().put("token", "expired");
        UnVaccinesActivity screen = open(home, R.id.un_vaccines_btn, UnVaccinesActivity.class);
        waitFor("the logout", screen::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The "?" default tells a token set to "" apart from a missing key.
        assertEquals("", prefs().get("token", "?"));
        follow(LoginActivity.class);
    }
}
