package com.caltario.immunization.cloud.ui.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusBabyActivityTest extends HomeTestSupport {

    @Test
    public void theBindPromptLeadsToBindingAndHomeShowsTheBaby() {
        HomeNewActivity home = login("13900000002");
        waitFor("the bind prompt", () -> inLatestDialog(R.id.dialog_bind_baby_confirm) != null);
        inLatestDialog(R.id.dialog_bind_baby_confirm).performClick();
        FocusBabyActivity focus = follow(FocusBabyActivity.class);

        focus.findViewById(R.id.focus_remind).performClick();
        assertTrue(text(inLatestDialog(R.id.focus_baby_remind)).startsWith("1、为了保障宝宝信息的准确"));
        inLatestDialog(R.id.focus_baby_close).performClick();

        bind(home, focus, 2026, 3, 5, "周敏", "13900000002", "李小红");
        assertEquals(MyUtil.getBabyAge("2026-03-05 00:00:00"), text(home, R.id.head_baby_layout_age));
        assertTrue(text(home, R.id.head_my_appela).startsWith("Hi，"));
        assertEquals("320508202603050002", prefs().get("dbChildCode", ""));
    }

    @Test
    public void anUnknownBabyOrAWrongCodeBindsNothing() {
        login("13900000002");
        FocusBabyActivity focus = start(FocusBabyActivity.class);
        askPhones(focus, 2026, 3, 6, "周敏");
        waitFor("the answer", () -> "未找到该宝宝，请核对宝宝姓名和出生日期".equals(toast()));

        fillBind(focus, 2026, 10, 1, "赵安安", "13900000002");
        EditText code = focus.findViewById(R.id.focus_et_code);
        code.setText(code.getText().toString().equals("0000") ? "0001" : "0000");
        focus.findViewById(R.id.focus_btn_confirm).performClick();
        assertEquals("验证码错误", toast());
        assertFalse(focus.isFinishing());
    }
}
