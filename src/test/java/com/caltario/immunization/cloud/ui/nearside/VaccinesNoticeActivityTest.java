/*
 * Checks the vaccination notice for each of the account's babies. It waits for the notice to
 * appear, reads its fields, then switches babies through the name dialog and reads the reopened
 * screen.
 */
package com.caltario.immunization.cloud.ui.nearside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaccinesNoticeActivityTest extends VaccTestSupport {

    @Test
    public void showsTheNotesOfEachBabysLatestVaccination() {
        HomeNewActivity home = logIn();
        VaccinesNoticeActivity screen = open(home, R.id.vaccines_notice_btn, VaccinesNoticeActivity.class);
        // The notice is shown once loaded, and only then is the no-message view expected to be
        // gone.
        waitFor("the notice", () -> screen.findViewById(R.id.vaccines_notice_detail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.app_no_message).getVisibility());
        assertEquals("2026-03-20 10:10", text(screen, R.id.vaccines_notice_date));
        assertEquals("A群流脑多糖疫苗", text(screen, R.id.vaccines_notice_code));
        assertEquals("流行性脑脊髓膜炎", text(screen, R.id.vaccines_notice_prevent));
        assertTrue(text(screen, R.id.vaccines_notice_attention).startsWith("接种后在接种点留观30分钟，无异常再离开。"));

        VaccinesNoticeActivity other = switchBaby(screen, "张乐乐");
        // The reopened screen fills its fields later, so the test waits until the date is
        // non-empty.
        waitFor("the other baby's notice", () -> !"".equals(text(other, R.id.vaccines_notice_date)));
        assertEquals("张乐乐", text(other, R.id.head_baby_layout_name));
        // Only the day part of the second baby's date is checked.
        assertTrue(text(other, R.id.vaccines_notice_date).startsWith("2026-09-12 "));
        assertEquals("乙脑减毒活疫苗", text(other, R.id.vaccines_notice_code));
    }
}
