/*
 * Checks Home's screen for three kinds of user. An account with two bound babies sees the current
 * baby, its tabs and the screens each entry opens. An account without a baby gets a bind prompt
 * and an explanation screen per entry. A visitor who is not logged in is led to logging in. The
 * last two tests check that choosing a baby in the chooser, on Home or on a baby's screen, changes
 * the current baby in Home, in the dbChildCode preference and in a freshly started Home. Each
 * entry click is checked by consuming the started intent or by following it.
 */
package com.caltario.immunization.cloud.ui.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.ui.my.MyBabyDetailActivity;
import com.caltario.immunization.cloud.ui.nearside.AlreadyVaccinesActivity;
import com.caltario.immunization.cloud.ui.nearside.AppointmentNoticeActivity;
import com.caltario.immunization.cloud.ui.nearside.BactInfoActivity;
import com.caltario.immunization.cloud.ui.nearside.CodeUnitZoneDetailActivity;
import com.caltario.immunization.cloud.ui.nearside.DiseaseInfoActivity;
import com.caltario.immunization.cloud.ui.nearside.OnlineAppointmentActivity;
import com.caltario.immunization.cloud.ui.nearside.RecommendBactActivity;
import com.caltario.immunization.cloud.ui.nearside.UnVaccinesActivity;
import com.caltario.immunization.cloud.ui.nearside.VaccinesNoticeActivity;
import com.caltario.immunization.cloud.ui.nearside.PasserActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;
import com.caltario.immunization.cloud.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeNewActivityTest extends HomeTestSupport {

    @Test
    public void homeShowsTheCurrentBabyItsTabsAndEntries() {
        HomeNewActivity home = logIn("13800000001");
        waitFor("the baby on home", () -> "王小明".equals(text(home, R.id.head_baby_layout_name)));
        // The expected age comes from MyUtil.getBabyAge on the baby's birth date, the same call
        // Home uses, so it does not depend on today's date.
        assertEquals(MyUtil.getBabyAge("2025-06-18 00:00:00"), text(home, R.id.head_baby_layout_age));
        assertTrue(text(home, R.id.head_my_appela).startsWith("妈妈，"));
        assertEquals("王小明", text(home, R.id.text_left_name));
        assertEquals("妈妈", text(home, R.id.menu_my_appela));
        // The article list loads separately; the test waits until it shows five rows.
        waitFor("the newest articles", () -> ((ListView) home.findViewById(R.id.lv_article)).getCount() == 5);

        ViewPager pager = home.findViewById(R.id.home_new_viewpager);
        // The message-center tab moves the pager to page 2, and the home indicator moves it back
        // to page 0.
        home.findViewById(R.id.home_message_center).performClick();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.home_new_indicator_home).performClick();
        assertEquals(0, pager.getCurrentItem());

        // entries and screens are parallel arrays. Each click's start is consumed and matched by
        // class name before the next click.
        int[] entries = {R.id.ll_already_vaccines, R.id.ll_appointment_notice, R.id.un_vaccines, R.id.vaccines_notice_btn,
                R.id.online_appointment_btn, R.id.fragment_home_new_home_notice, R.id.bact_info, R.id.disease_info,
                R.id.recommend_bact_btn, R.id.head_vaccnie_unit, R.id.head_baby_layout_header};
        Class<?>[] screens = {AlreadyVaccinesActivity.class, AppointmentNoticeActivity.class, UnVaccinesActivity.class,
                VaccinesNoticeActivity.class, OnlineAppointmentActivity.class, MessageActivtiy.class, BactInfoActivity.class,
                DiseaseInfoActivity.class, RecommendBactActivity.class, CodeUnitZoneDetailActivity.class, MyBabyDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void withoutABabyHomeAsksToBindAndEachEntryExplainsWhy() {
        // This account has no bound baby, so Home shows the bind prompt.
        HomeNewActivity home = logIn("13900000002");
        waitFor("the bind prompt", () -> inLatestDialog(R.id.dialog_bind_baby_confirm) != null);
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.fragment_home_new_home_name).getVisibility());

        int[] entries = {R.id.ll_already_vaccines, R.id.ll_appointment_notice, R.id.un_vaccines, R.id.vaccines_notice_btn, R.id.online_appointment_btn};
        String[] titles = {"已接种疫苗", "预约通知", "待接种疫苗", "接种告知", "在线预约"};
        // Each of the five baby-dependent entries opens the explanation screen titled with the
        // entry's name. Its button leads to the bind screen.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            PasserActivity passer = follow(PasserActivity.class);
            assertEquals(titles[i], text(passer, R.id.tv_title));
            assertEquals("使用“" + titles[i] + "”需要先关注宝宝。", text(passer, R.id.passer_message));
            passer.findViewById(R.id.passer_btn).performClick();
            follow(FocusBabyActivity.class);
        }

        // The prompt's confirm button leads to the bind screen as well.
        inLatestDialog(R.id.dialog_bind_baby_confirm).performClick();
        follow(FocusBabyActivity.class);

        // From the account tab, the baby's appellation item refuses with a toast while no baby is
        // bound.
        home.findViewById(R.id.home_new_indicator_account).performClick();
        home.findViewById(R.id.center_my_baby).performClick();
        inLatestDialog(R.id.dialog_my_baby_appela).performClick();
        assertEquals("请先关注宝宝，再修改称谓", toast());
    }

    @Test
    public void withoutALoginAnEntryLeadsToLoggingIn() {
        // Home started with no login. The entry's explanation asks for logging in, and its button
        // opens login and finishes the explanation screen.
        HomeNewActivity home = start(HomeNewActivity.class);
        home.findViewById(R.id.ll_already_vaccines).performClick();
        PasserActivity passer = follow(PasserActivity.class);
        assertEquals("使用“已接种疫苗”需要先登录。", text(passer, R.id.passer_message));
        passer.findViewById(R.id.passer_btn).performClick();
        follow(LoginActivity.class);
        assertTrue(passer.isFinishing());
    }

    @Test
    public void theChooserMakesTheChosenBabyCurrentEverywhere() {
        HomeNewActivity home = logIn("13800000001");
        waitFor("the baby on home", () -> "王小明".equals(text(home, R.id.head_baby_layout_name)));
        home.findViewById(R.id.ll_headBabyName).performClick();
        ListView babies = (ListView) inLatestDialog(R.id.dialog_choose_baby_listview);
        // The chooser lists both babies. chooseBabyCheck is "1" for the current one, here the
        // first row, and "0" for the other.
        assertEquals(2, babies.getCount());
        assertEquals("1", ((BabyInfoSavedModel) babies.getItemAtPosition(0)).getChooseBabyCheck());
        assertEquals("0", ((BabyInfoSavedModel) babies.getItemAtPosition(1)).getChooseBabyCheck());
        tapRow(babies, 1);
        waitFor("the chosen baby on home", () -> "张乐乐".equals(text(home, R.id.head_baby_layout_name)));
        // Choosing closes the chooser, and the choice reaches the side menu and the preference as
        // well as the header.
        assertNull(inLatestDialog(R.id.dialog_choose_baby_listview));
        assertEquals("张乐乐", text(home, R.id.text_left_name));
        assertEquals("320104202409100003", prefs().get("dbChildCode", ""));

        // A freshly started Home reads the stored choice, and the chooser's add button leads to
        // binding.
        HomeNewActivity again = start(HomeNewActivity.class);
        assertEquals("张乐乐", text(again, R.id.head_baby_layout_name));
        again.findViewById(R.id.ll_headBabyName).performClick();
        inLatestDialog(R.id.dialog_choose_baby_add).performClick();
        follow(FocusBabyActivity.class);
    }

    @Test
    public void choosingOnABabysScreenOpensItAgainWithTheChosenBaby() {
        HomeNewActivity home = logIn("13800000001");
        waitFor("the baby on home", () -> "王小明".equals(text(home, R.id.head_baby_layout_name)));
        home.findViewById(R.id.ll_already_vaccines).performClick();
        AlreadyVaccinesActivity already = follow(AlreadyVaccinesActivity.class);
        // Tapping the baby's name on a baby's screen opens the chooser. Choosing finishes that
        // screen and starts it again with the chosen baby in its extra, and Home switches too.
        already.findViewById(R.id.head_baby_layout_name).performClick();
        tapRow((ListView) inLatestDialog(R.id.dialog_choose_baby_listview), 1);
        assertTrue(already.isFinishing());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlreadyVaccinesActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("张乐乐", ((BabyInfoSavedModel) again.getSerializableExtra("babyInfoSavedModel")).getChilname());
        waitFor("the chosen baby on home", () -> "张乐乐".equals(text(home, R.id.head_baby_layout_name)));
    }
}
