package com.caltario.immunization.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.my.AccountCenterFragment;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import java.util.Collections;

import stubserver.StubServer;

/** Steps of the account tests: typing, the toast and wait dialog a screen shows, logging in, the account tab. */
public abstract class AccountTestSupport extends AppTestSupport {
    /** The account the server's data ships with (stubs/server/data.json). */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc123";

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Clicks the button and checks the message the screen shows for what was typed. */
    protected static void refuses(Activity screen, int button, String message) {
        click(screen, button);
        assertEquals(message, toast());
    }

    /** Whether the last dialog shown (the screens' wait dialog) is still up. */
    protected static boolean waiting() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The last code the server replacement "sent" to the phone, read from its SMS outbox. */
    protected static String outboxCode(String phone) {
        return StubServer.start().lastCode(phone);
    }

    /** Types phone and password on a new login screen and waits for the server's answer. */
    protected static LoginActivity tryLogIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor("the login answer", () -> login.isFinishing() || !waiting());
        return login;
    }

    /** Logs in as a user does; checks that Home was opened after the login and takes it off the queue. */
    protected static void logIn(String phone, String password) {
        LoginActivity login = tryLogIn(phone, password);
        assertTrue("login failed: " + toast(), login.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("loginType", -1));
    }

    /** After a password change: the old password is refused and the new one logs in. */
    protected static void onlyTheNewPasswordLogsIn(String old, String now) {
        tryLogIn(PHONE, old);
        assertEquals("用户名或密码错误", toast());
        logIn(PHONE, now);
    }

    /** The account tab of Home, as the user opens it from Home's tab bar. */
    protected static AccountCenterFragment accountTab() {
        HomeNewActivity home = start(HomeNewActivity.class);
        click(home, R.id.home_new_indicator_account);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : page == null ? Collections.<Fragment>emptyList() : page.getChildFragmentManager().getFragments()) {
                if (tab instanceof AccountCenterFragment && tab.isVisible()) {
                    return (AccountCenterFragment) tab;
                }
            }
        }
        throw new AssertionError("Home shows no account tab");
    }

    /** Clicks a row of the account tab and starts the screen it opened. */
    protected static <T extends Activity> T open(AccountCenterFragment tab, int row, Class<T> type) {
        assertTrue(tab.getView().findViewById(row).performClick());
        return follow(type);
    }

    /** Presses and releases the back key while the field has the focus (the field sees the key first). */
    protected static void pressBack(Activity screen, int field) {
        assertTrue(screen.findViewById(field).requestFocus());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
