/*
 * Robolectric tests of the phone-number registration screen, driven through helpers inherited from
 * AccountTestSupport. The main test goes from the login screen to registration, asks for a code,
 * reads that code back with outboxCode for the number and submits it with matching passwords. It
 * then checks the toast, the saved token and username, that HomeNewActivity is the next started
 * activity, and that the new account can log in. The other tests cover code-request errors, a
 * refused wrong code, a number starting with 19 and back on the last field. Results are polled
 * with waitFor rather than read right after a click.
 */
package com.caltario.immunization.cloud.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.caltario.immunization.cloud.AccountTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterNewActivityTest extends AccountTestSupport {
    /**
     * Each test here expects this number to be unregistered, unlike the inherited PHONE, whose
     * code request gets the already-registered message below.
     */
    private static final String NEW_PHONE = "13700000009";

    @Test
    public void registerWithTheCodeFromTheOutboxSavesTheTokenAndOpensHome() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_new_register);
        RegisterNewActivity register = follow(RegisterNewActivity.class);

        type(register, R.id.et_username, NEW_PHONE);
        click(register, R.id.tv_get_code);
        // The code-sent toast is the signal to go on, and the wait dialog must already be closed
        // by then.
        waitFor("the code to be sent", () -> "正在获取验证码，请查收！".equals(toast()));
        assertFalse("the wait dialog must close so the code can be typed", waiting());
        // The code is read from the outbox for this number, so the test types whatever code was
        // actually issued.
        String code = outboxCode(NEW_PHONE);
        assertNotNull(code);

        type(register, R.id.et_code, code);
        type(register, R.id.et_password, "new_pw1");
        type(register, R.id.et_password_re, "new_pw1");
        click(register, R.id.btn_register);
        // The screen finishing marks success, and waitFor blocks until it does.
        waitFor("the registration", register::isFinishing);

        assertEquals("注册成功", toast());
        assertFalse(prefs().get("token", "").isEmpty());
        assertEquals(NEW_PHONE, prefs().get("username", ""));
        assertEquals(HomeNewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // The login screen closes as well, so it is not left under the home screen.
        assertTrue(login.isFinishing());
        // Logging in with the new number and password shows the registration stored both.
        logIn(NEW_PHONE, "new_pw1");
    }

    @Test
    public void codeRequestErrorsShowTheirMessageAndLeaveNoWaitDialog() {
        RegisterNewActivity register = start(RegisterNewActivity.class);
        click(register, R.id.tv_get_code);
        // With the number field empty, the message is expected at once after the click, without
        // waitFor.
        assertEquals("请输入正确手机号码", toast());
        assertFalse(waiting());

        type(register, R.id.et_username, PHONE);
        click(register, R.id.tv_get_code);
        // Here the answer is awaited by the wait dialog closing rather than by the toast text.
        waitFor("the server's answer", () -> !waiting());
        assertEquals("该手机号已注册，请直接登录", toast());
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() {
        RegisterNewActivity register = start(RegisterNewActivity.class);
        type(register, R.id.et_username, NEW_PHONE);
        click(register, R.id.tv_get_code);
        waitFor("the code to be sent", () -> outboxCode(NEW_PHONE) != null && !waiting());
        // This guarantees a wrong code: if the issued code is "000000" the test types "111111",
        // and otherwise it types "000000".
        String wrong = "000000".equals(outboxCode(NEW_PHONE)) ? "111111" : "000000";
        type(register, R.id.et_code, wrong);
        type(register, R.id.et_password, "new_pw1");
        type(register, R.id.et_password_re, "new_pw1");
        click(register, R.id.btn_register);
        waitFor("the server's answer", () -> !waiting());
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
        // An empty string is the default, so this proves no token was saved.
        assertEquals("", prefs().get("token", ""));
    }

    @Test
    public void aNumberStartingWith19Registers() {
        RegisterNewActivity register = start(RegisterNewActivity.class);
        // A 19 prefix must pass the number check; the flow is the same as the first test, minus
        // the navigation and the extra checks.
        type(register, R.id.et_username, "19900000004");
        click(register, R.id.tv_get_code);
        waitFor("the code to be sent", () -> outboxCode("19900000004") != null && !waiting());
        type(register, R.id.et_code, outboxCode("19900000004"));
        type(register, R.id.et_password, "new_pw1");
        type(register, R.id.et_password_re, "new_pw1");
        click(register, R.id.btn_register);
        waitFor("the registration", register::isFinishing);
        assertEquals("注册成功", toast());
    }

    @Test
    public void backOnTheConfirmPasswordFieldClosesTheScreen() {
        RegisterNewActivity register = start(RegisterNewActivity.class);
        pressBack(register, R.id.et_password_re);
        assertTrue(register.isFinishing());
    }
}
