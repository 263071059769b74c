/*
 * Robolectric tests of the registration screen that takes a WeChat code instead of an SMS code.
 * There is no code request here: the code is a fixed string typed with the number and the password
 * twice. The main test also opens and closes the help dialog, then checks the toast, the saved
 * username and token, the start of HomeNewActivity and a login with the new credentials. The other
 * tests check that a 19 number registers and that back on the confirm field closes the screen.
 */
package com.caltario.immunization.cloud.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.caltario.immunization.cloud.AccountTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterWeiActivityTest extends AccountTestSupport {

    @Test
    public void registerWithAWeChatCodeSavesTheTokenAndOpensHome() {
        click(start(LoginActivity.class), R.id.tv_wei_register);
        RegisterWeiActivity wei = follow(RegisterWeiActivity.class);
        click(wei, R.id.wei_remind);
        // getLatestDialog gives the most recently shown dialog, which here is the one the
        // wei_remind click opened.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // performClick returns true only when a click listener is set, so this also proves the
        // close button has one.
        assertTrue(help.findViewById(R.id.wei_dialog_close).performClick());
        assertFalse(help.isShowing());

        // The code is never checked against an outbox; the test expects the server to accept this
        // value.
        type(wei, R.id.wei_et_code, "wx-7f3a91");
        type(wei, R.id.wei_et_username, "13600000007");
        type(wei, R.id.wei_et_password, "wei_pw2");
        type(wei, R.id.wei_et_password_re, "wei_pw2");
        click(wei, R.id.wei_btn_register);
        // Finishing is the success signal, and the checks below run only after it.
        waitFor("the registration", wei::isFinishing);

        assertEquals("注册成功", toast());
        assertEquals("13600000007", prefs().get("username", ""));
        assertFalse(prefs().get("token", "").isEmpty());
        assertEquals(HomeNewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new number and password shows the registration stored them.
        logIn("13600000007", "wei_pw2");
    }

    @Test
    public void aNumberStartingWith19Registers() {
        RegisterWeiActivity wei = start(RegisterWeiActivity.class);
        type(wei, R.id.wei_et_code, "wx-19c2d4");
        type(wei, R.id.wei_et_username, "19900000003");
        type(wei, R.id.wei_et_password, "wei_pw2");
        type(wei, R.id.wei_et_password_re, "wei_pw2");
        click(wei, R.id.wei_btn_register);
        waitFor("the registration", wei::isFinishing);
        assertEquals("注册成功", toast());
    }

    @Test
    public void backOnTheConfirmPasswordFieldClosesTheScreen() {
        RegisterWeiActivity wei = start(RegisterWeiActivity.class);
        pressBack(wei, R.id.wei_et_password_re);
        assertTrue(wei.isFinishing());
    }
}
