/*
 * Checks the password change screen. A valid new password is accepted, and afterwards only the new
 * password logs in. A password that is too short, or one that does not match its repeat, is
 * refused on the screen with no request sent. Both tests start from a logged-in session.
 */
package com.caltario.immunization.cloud.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.caltario.immunization.cloud.AccountTestSupport;
import com.caltario.immunization.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyActivityTest extends AccountTestSupport {

    @Test
    public void theNewPasswordLogsInAndTheOldOneIsRefused() {
        logIn(PHONE, PASSWORD);
        ModifyActivity modify = open(accountTab(), R.id.center_my_pwd, ModifyActivity.class);
        assertEquals("小明妈妈", text(modify, R.id.center_username));
        type(modify, R.id.user_pwd, "chg_pw7");
        type(modify, R.id.user_pwd_re, "chg_pw7");
        // Tapping ll_right sends the change; the screen closes and shows the success toast once
        // the server accepts it.
        click(modify, R.id.ll_right);
        waitFor("the change", modify::isFinishing);
        assertEquals("恭喜您！修改成功", toast());

        onlyTheNewPasswordLogsIn(PASSWORD, "chg_pw7");
    }

    @Test
    public void aPasswordBreakingTheRulesIsRefusedBeforeSending() {
        logIn(PHONE, PASSWORD);
        ModifyActivity modify = start(ModifyActivity.class);
        type(modify, R.id.user_pwd, "abc");
        // "abc" is three characters, under the six-character minimum that the message states.
        refuses(modify, R.id.ll_right, "密码由字母、数字、下划线组成,密码长度为6-16位");
        type(modify, R.id.user_pwd, "chg_pw7");
        type(modify, R.id.user_pwd_re, "chg_pw8");
        refuses(modify, R.id.ll_right, "两次密码输入不一致");
        // waiting() being false shows that neither refusal opened a request dialog.
        assertFalse(waiting());
        assertFalse(modify.isFinishing());
    }
}
