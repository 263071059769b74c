package com.caltario.immunization.cloud.ui.baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.immunization.cloud.AppTestSupport;
import com.caltario.immunization.cloud.R;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;


/** Steps the home and baby tests share: logging in and binding a baby as a user does, reading the screens. */
public abstract class HomeTestSupport extends AppTestSupport {

    /** Fills the bind screen: birthday on the date picker, name, the phone chosen from the server's list, the code sent to it. */
    protected static void fillBind(FocusBabyActivity focus, int year, int month, int day, String name, String phone) {
        askPhones(focus, year, month, day, name);
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor("the phones on record", () -> ShadowDialog.getLatestDialog() != picker);
        AlertDialog phones = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < phones.getListView().getCount(); i++) {
            if (phone.equals(phones.getListView().getItemAtPosition(i))) {
                shadowOf(phones).clickOnItem(i);
            }
        }
        focus.findViewById(R.id.focus_tv_get_code).performClick();
        waitFor("the code", () -> "验证码已发送".equals(toast()));
        ((EditText) focus.findViewById(R.id.focus_et_code)).setText(StubServer.start().lastCode(phone));
    }

    /** Picks the birthday on the date picker, types the name and taps the phone field, which asks the server. */
    protected static void askPhones(FocusBabyActivity focus, int year, int month, int day, String name) {
        focus.findViewById(R.id.focus_baby_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) focus.findViewById(R.id.focus_et_name)).setText(name);
        focus.findViewById(R.id.focus_et_phone).performClick();
    }

    /** Binds a baby from the bind screen and waits until home shows it. */
    protected static void bind(HomeNewActivity home, FocusBabyActivity focus, int year, int month, int day, String name, String phone, String shown) {
        fillBind(focus, year, month, day, name, phone);
        focus.findViewById(R.id.focus_btn_confirm).performClick();
        waitFor("the bind", focus::isFinishing);
        waitFor("the baby on home", () -> shown.equals(text(home, R.id.head_baby_layout_name)));
    }

    /** The dialog shown last, if it holds the view with this id. */
    protected static View inLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    /** Taps a row of a list as the user does. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static String text(android.app.Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    protected static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
