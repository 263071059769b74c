/*
 * Checks the login screen. A successful login stores the token and profile in preferences, writes
 * the appellation rows to the database and opens Home. A wrong password shows the server's message
 * and stores nothing. Empty fields are stopped by the validator before any request.
 */
package com.caltario.immunization.cloud.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.caltario.immunization.cloud.AccountTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountTestSupport {

    @Test
    public void logInSavesTheProfileAndTheAppellationsAndOpensHome() {
        logIn(PHONE, PASSWORD);

        // Any non-empty token passes, since its value comes from the server.
        assertFalse(prefs().get("token", "").isEmpty());
        assertEquals(PHONE, prefs().get("username", ""));
        assertEquals("小明妈妈", prefs().get("nickname", ""));
        assertEquals("2", prefs().get("sex", ""));
        // the appellations are parsed with JSON.parseArray(..., List.class): with the build's
        // fastjson each row still reaches the table
        List<MyAppelaMessageItemModel> rows = DBManagerFactory.getDBManagerImpl().queryListAll(
                MyAppelaMessageItemModel.class, "chilCode = '320102202506180001'");
        // Exactly one appellation row is stored for this child code, and it is tied to the
        // logged-in phone.
        assertEquals(1, rows.size());
        assertEquals("妈妈", rows.get(0).getAppela());
        assertEquals(PHONE, rows.get(0).getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = tryLogIn(PHONE, "wrong1");
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
        // The "" default means no token was stored at all.
        assertEquals("", prefs().get("token", ""));
    }

    @Test
    public void emptyFieldsShowTheValidatorsMessage() {
        LoginActivity login = start(LoginActivity.class);
        // The phone check comes first; the password message only appears once a phone is typed.
        refuses(login, R.id.btn_login, "请输入您的手机号码");
        type(login, R.id.et_username, PHONE);
        refuses(login, R.id.btn_login, "请输入密码");
        // No request was sent, so the validator stopped both taps.
        assertFalse(waiting());
        assertFalse(login.isFinishing());
    }
}
