/*
 * Exercises the bind screen against the stub server, starting from an account with no bound baby.
 * One test follows Home's bind prompt, binds a baby and then a second one, and switches between
 * them. The others check that a bind is refused for an unknown baby, for a wrong code caught on
 * the phone, for a code the server did not send, and for a code already used. The effects of the
 * shared helpers (logIn, bind, fillBind, askPhones) are checked through Home's views, toasts,
 * preferences and the babyinfosavedmodel table.
 */
package com.caltario.immunization.cloud.ui.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FocusBabyActivityTest extends HomeTestSupport {

    @Test
    public void theBindPromptLeadsToBindingAndHomeShowsTheBaby() {
        HomeNewActivity home = logIn("13900000002");
        waitFor("the bind prompt", () -> inLatestDialog(R.id.dialog_bind_baby_confirm) != null);
        inLatestDialog(R.id.dialog_bind_baby_confirm).performClick();
        FocusBabyActivity focus = follow(FocusBabyActivity.class);

        focus.findViewById(R.id.focus_remind).performClick();
        // The remind button opens a dialog of instructions, which the close button dismisses.
        assertTrue(text(inLatestDialog(R.id.focus_baby_remind)).startsWith("1、为了保障宝宝信息的准确"));
        inLatestDialog(R.id.focus_baby_close).performClick();

        bind(home, focus, 2026, 3, 5, "周敏", "13900000002", "李小红");
        // The expected age comes from the same MyUtil.getBabyAge call on the bound birth date, so
        // the check does not depend on today's date.
        assertEquals(MyUtil.getBabyAge("2026-03-05 00:00:00"), text(home, R.id.head_baby_layout_age));
        assertTrue(text(home, R.id.head_my_appela).startsWith("Hi，"));
        assertEquals("320508202603050002", prefs().get("dbChildCode", ""));

        home.findViewById(R.id.ll_headBabyName).performClick(); // a second baby, and switching to it
        inLatestDialog(R.id.dialog_choose_baby_add).performClick();
        bind(home, follow(FocusBabyActivity.class), 2026, 10, 1, "赵安安", "13900000002", "李小红");
        // Waits until the table holds two distinct child codes for this account; GROUP BY counts
        // several rows of one baby once.
        waitFor("both babies on home", () -> DBController.getDaoCacheSession().getDatabase().rawQuery(
                "SELECT * FROM babyinfosavedmodel WHERE username = ? GROUP BY chilCode", new String[]{"13900000002"}).getCount() == 2);
        home.findViewById(R.id.ll_headBabyName).performClick();
        ListView babies = (ListView) inLatestDialog(R.id.dialog_choose_baby_listview);
        assertEquals(2, babies.getCount());
        // The chooser's row order is not fixed here, so the second baby's row is found by its
        // name.
        tapRow(babies, "赵安安".equals(((BabyInfoSavedModel) babies.getItemAtPosition(0)).getChilname()) ? 0 : 1);
        waitFor("the second baby on home", () -> "赵安安".equals(text(home, R.id.head_baby_layout_name)));
    }

    @Test
    public void anUnknownBabyOrAWrongCodeBindsNothing() {
        logIn("13900000002");
        FocusBabyActivity focus = start(FocusBabyActivity.class);
        askPhones(focus, 2026, 3, 6, "周敏");
        waitFor("the answer", () -> "未找到该宝宝，请核对宝宝姓名和出生日期".equals(toast()));

        fillBind(focus, 2026, 10, 1, "赵安安", "13900000002");
        EditText code = focus.findViewById(R.id.focus_et_code);
        // Whatever code fillBind left, the field is set to the other of two values, so it is
        // always wrong. The phone's own compare rejects it and the screen stays open.
        code.setText(code.getText().toString().equals("0000") ? "0001" : "0000");
        focus.findViewById(R.id.focus_btn_confirm).performClick();
        assertEquals("验证码错误", toast());
        assertFalse(focus.isFinishing());
    }

    @Test
    public void theServerBindsOnlyWithTheCodeItSent() {
        logIn("13900000002");
        FocusBabyActivity focus = start(FocusBabyActivity.class);
        fillBind(focus, 2026, 3, 5, "周敏", "13900000002");
        EditText code = focus.findViewById(R.id.focus_et_code);
        String other = code.getText().toString().equals("0000") ? "0001" : "0000";
        code.setText(other);
        prefs().put("babyyzm", other); // the phone's own compare passes; the server's answer decides
        // The refusal can only come from the server's reply, so the test waits for the toast
        // instead of checking it at once.
        focus.findViewById(R.id.focus_btn_confirm).performClick();
        waitFor("the server's answer", () -> "验证码错误".equals(toast()));
        assertFalse(focus.isFinishing());
    }

    @Test
    public void aCodeUsedForOneBindDoesNotPassForTheNext() {
        HomeNewActivity home = logIn("13900000002");
        bind(home, start(FocusBabyActivity.class), 2026, 3, 5, "周敏", "13900000002", "李小红");
        // lastCode reads back the code the stub server last sent to this phone, the one the first
        // bind consumed.
        String used = StubServer.start().lastCode("13900000002");

        FocusBabyActivity focus = start(FocusBabyActivity.class);
        askPhones(focus, 2026, 10, 1, "赵安安");
        // The dialog showing at the time of the request is kept, so a newer latest dialog means
        // the server's phones on record have arrived. Its first item is then chosen.
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor("the phones on record", () -> ShadowDialog.getLatestDialog() != picker);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ((EditText) focus.findViewById(R.id.focus_et_code)).setText(used);
        focus.findViewById(R.id.focus_btn_confirm).performClick();
        // The previously used code is refused, and the bind screen stays open.
        assertEquals("验证码错误", toast());
        assertFalse(focus.isFinishing());
    }
}
