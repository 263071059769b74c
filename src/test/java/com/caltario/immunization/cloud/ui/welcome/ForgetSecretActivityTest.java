/*
 * Checks the password reset screen opened from the login screen's link. Every reset test first has
 * a code sent to the account's phone and reads it from the test outbox. It then checks that only
 * the matching code for the same phone changes the password. Each refused case ends by logging in
 * with the old password, which proves the account is unchanged.
 */
package com.caltario.immunization.cloud.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltario.immunization.cloud.AccountTestSupport;
import com.caltario.immunization.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetSecretActivityTest extends AccountTestSupport {
    /** The data file's second account. */
    private static final String OTHER_PHONE = "13900000002";

    /** Opens the screen from the login screen and has a code sent to the phone. */
    private ForgetSecretActivity codeSent() {
        // Starting from the login screen checks that its link opens this screen.
        click(start(LoginActivity.class), R.id.tv_forget);
        ForgetSecretActivity forget = follow(ForgetSecretActivity.class);
        type(forget, R.id.forget_et_username, PHONE);
        click(forget, R.id.forget_tv_get_code);
        waitFor("the code to be sent", () -> "正在获取验证码，请注意查收".equals(toast()));
        // The request has finished, so no waiting indicator is left showing.
        assertFalse(waiting());
        return forget;
    }

    @Test
    public void resetWithTheCodeFromTheOutboxThenTheNewPasswordLogsIn() {
        ForgetSecretActivity forget = codeSent();
        type(forget, R.id.forget_et_code, outboxCode(PHONE));
        type(forget, R.id.forget_et_password, "reset_9");
        type(forget, R.id.forget_et_password_re, "reset_9");
        click(forget, R.id.forget_btn_register);
        waitFor("the reset", forget::isFinishing);
        assertEquals("修改成功", toast());

        // The old password must now fail and the new one must log in.
        onlyTheNewPasswordLogsIn(PASSWORD, "reset_9");
    }

    @Test
    public void aCodeOtherThanTheOneSentIsRefused() {
        ForgetSecretActivity forget = codeSent();
        // This picks a code that cannot equal the one sent: if the sent code starts with "1", the
        // test types 2222, otherwise 1111.
        type(forget, R.id.forget_et_code, "1".equals(outboxCode(PHONE).substring(0, 1)) ? "2222" : "1111");
        type(forget, R.id.forget_et_password, "reset_9");
        type(forget, R.id.forget_et_password_re, "reset_9");
        refuses(forget, R.id.forget_btn_register, "验证码错误");
        assertFalse(waiting());
        assertFalse(forget.isFinishing());
        logIn(PHONE, PASSWORD);
    }

    @Test
    public void aCodeSentToAnotherPhoneDoesNotResetThisOne() {
        ForgetSecretActivity forget = codeSent();
        // A second code is sent to the other account from the same screen, so both codes sit in
        // the outbox.
        type(forget, R.id.forget_et_username, OTHER_PHONE);
        click(forget, R.id.forget_tv_get_code);
        waitFor("the second code to be sent", () -> outboxCode(OTHER_PHONE) != null && !waiting());

        // The phone is switched back, so the other phone's valid code is paired with this phone.
        type(forget, R.id.forget_et_username, PHONE);
        type(forget, R.id.forget_et_code, outboxCode(OTHER_PHONE));
        type(forget, R.id.forget_et_password, "reset_9");
        type(forget, R.id.forget_et_password_re, "reset_9");
        click(forget, R.id.forget_btn_register);
        waitFor("the server's answer", () -> !waiting());
        assertEquals("验证码错误", toast());
        assertFalse(forget.isFinishing());
        logIn(PHONE, PASSWORD);
    }

    @Test
    public void backOnTheConfirmPasswordFieldClosesTheScreen() {
        ForgetSecretActivity forget = start(ForgetSecretActivity.class);
        // Back is pressed while the confirm-password field has the key event.
        pressBack(forget, R.id.forget_et_password_re);
        assertTrue(forget.isFinishing());
    }
}
