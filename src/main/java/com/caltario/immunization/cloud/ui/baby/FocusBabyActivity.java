/*
 * Lets a signed-in user link a baby to their account in three server round trips. After a birthday
 * and a name are entered, tapping the phone field posts them to the lookup servlet, which returns
 * a chilCode and a list of phone numbers to pick from. Tapping the code button sends a locally
 * drawn four-digit yzm to the chosen number. Tapping confirm checks the typed code against the one
 * stored in preferences, runs the Saripaar validator, and then posts chilCode with the code to the
 * bind servlet. token and username are read once from preferences and sent with every request, and
 * a result of "-1" from any of them logs the user out.
 */
package com.caltario.immunization.cloud.ui.baby;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.event.GetBabyEvent;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.FocusMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.caltario.immunization.cloud.util.ValidatorControllor;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * @Description 描述 关注宝宝
 */
public class FocusBabyActivity extends BaseActivity implements Validator.ValidationListener, View.OnClickListener {

    private static String TAG = FocusBabyActivity.class.getSimpleName();
    /**
     * Fixed value sent as yzType with each code request; nothing in this class changes it.
     */
    private String yzType = "2";
    /**
     * Code drawn in the get-code click and sent by getYzm; it is copied to the "babyyzm"
     * preference only after the server reports success.
     */
    private String yzm;
    /**
     * Number read from the phone field at get-code time; getYzm sends this value, so later edits
     * to the field do not change the number already used.
     */
    private String tel;
    private String token;
    private String username;
    Calendar calendar = Calendar.getInstance();

    Validator validator;
    @Required(message = "请选择宝宝生日", order = 1)
    EditText focusBabyBirthday;
    TextView tvTitle;
    /**
     * Date shown when the picker opens. It is seeded with today in initView and overwritten by
     * each pick, so the picker reopens on the last chosen date; month is 0-based as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    @Required(message = "请输入父亲或母亲或儿童的姓名", order = 2)
    EditText focusEtName;
    @Required(message = "请选择手机号码", order = 3)
    EditText focusEtPhone;
    TextView focusTvChoosePhone;
    @Required(message = "请输入验证码", order = 4)
    EditText focusEtCode;
    TextView focusTvGetCode;
    Button focusBtnConfirm;
    TextView focusBabyRemind;
    /**
     * Phone numbers from the latest successful lookup, used as the choice dialog's items and
     * indexed by the picked row.
     */
    String[] tels;
    /**
     * Set from the lookup response and posted by onValidationSucceeded, so binding uses the baby
     * found by the most recent successful lookup.
     */
    private String chilCode;
    Dialog dialog;
    View dialogView;
    /**
     * Counts down the resend wait after a code is sent; codeBtnChangeColor starts it.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_baby);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        focusBabyBirthday = (EditText) findViewById(R.id.focus_baby_birthday);
        focusEtName = (EditText) findViewById(R.id.focus_et_name);
        focusEtPhone = (EditText) findViewById(R.id.focus_et_phone);
        focusTvChoosePhone = (TextView) findViewById(R.id.focus_tv_choose_phone);
        focusEtCode = (EditText) findViewById(R.id.focus_et_code);
        focusTvGetCode = (TextView) findViewById(R.id.focus_tv_get_code);
        focusBtnConfirm = (Button) findViewById(R.id.focus_btn_confirm);
        focusBabyRemind = (TextView) findViewById(R.id.focus_baby_remind);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.focus_remind).setOnClickListener(this);
        focusBabyBirthday.setOnClickListener(this);
        focusEtPhone.setOnClickListener(this);
        focusTvGetCode.setOnClickListener(this);
        focusTvGetCode.setOnClickListener(this);
        focusBtnConfirm.setOnClickListener(this);
        initDialog();
        tvTitle.setText(getResources().getString(R.string.focus_baby_title));
        // Read once here; all three requests send these values.
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");
        // ValidatorControllor builds the validator for this activity, which receives the
        // onValidationSucceeded and onValidationFailed callbacks.
        validator = ValidatorControllor.initValidator(this);
        // The same reminder text is also set in the help dialog by initDialog.
        focusBabyRemind.setText(Html.fromHtml("1、为了保障宝宝信息的准确，请填写宝宝的真实出生日期，作为验证信息。<br>" +
                "2、若显示的手机号不正确，可能是重名造成的，请更换其他人员姓名后重试。若仍不正确，请联系所属接种单位修改。<br>" +
                "3、每个宝宝仅需关联一次，您可以重复以上操作关联多个宝宝。<br>" +
                "4、您在使用过程中，遇到任何问题，请致电免规云客服中心：400-000-0000"));

        // Today's date seeds the picker's initial year, month and day.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);///从0开始计算
        day = c.get(Calendar.DAY_OF_MONTH);

        // Runs 59 s in total with 1 s ticks. Each tick shows the whole seconds left by integer
        // division, e.g. 58,990 ms left shows 58秒.
        timer = new CountDownTimer(59000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                focusTvGetCode.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the button only when the countdown ends; codeBtnChangeColor made it
                // unclickable when the countdown started.
                focusTvGetCode.setClickable(true);
                focusTvGetCode.setBackgroundColor(getResources().getColor(R.color.orange));
                focusTvGetCode.setText(getResources().getString(R.string.register_new_get_code));
            }
        };

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initDialog() {
        dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_focus_baby, null);
        // The dialog is created with no content of its own. The inflated view is put on its window
        // in onClick after show(), once the dialog has built its own layout, so the custom view
        // replaces that layout.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        TextView remindTv = (TextView) dialogView.findViewById(R.id.focus_baby_remind);
        LinearLayout focusClose = (LinearLayout) dialogView.findViewById(R.id.focus_baby_close);
        remindTv.setText(Html.fromHtml("1、为了保障宝宝信息的准确，请填写宝宝的真实出生日期，作为验证信息。<br>" +
                "2、若显示的手机号不正确，可能是重名造成的，请更换其他人员姓名后重试。若仍不正确，请联系所属接种单位修改。<br>" +
                "3、每个宝宝仅需关联一次，您可以重复以上操作关联多个宝宝。<br>" +
                "4、您在使用过程中，遇到任何问题，请致电免规云客服中心：400-000-0000"));
        focusClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Dispatches every view registered in initView by id; an id not listed here does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.focus_baby_birthday:
                new DatePickerDialog(FocusBabyActivity.this, dateListener, year, month, day).show();

                break;
            case R.id.focus_et_phone:
                // Closes the keyboard before the lookup and its phone-choice dialog appear.
                InputMethodManager phoneInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);//收回键盘
                if (phoneInputManager.isActive()) {
                    phoneInputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                String birthday = focusBabyBirthday.getText().toString().trim();
                String name = focusEtName.getText().toString().trim();
                // Both fields must be non-empty before the lookup. The first empty one is reported
                // and the click ends there.
                if (birthday == null || "".equals(birthday)) {
                    getToast().showToast(getResources().getString(R.string.focus_baby_notice_birthday));
                    return;
                } else if (name == null || "".equals(name)) {
                    getToast().showToast(getResources().getString(R.string.focus_baby_notice_name));
                    return;
                }
                // The server matches birthday and name and answers with the phone list that
                // getPhone shows.
                getPhone(birthday, name);

                break;
            case R.id.focus_tv_get_code:
                // The number is taken from the field at send time; an empty field stops here
                // before any code is drawn.
                tel = focusEtPhone.getText().toString().trim();
                if (tel == null || "".equals(tel)) {
                    getToast().showToast(getResources().getString(R.string.focus_baby_notice_phone));
                    return;
                }
                // nextInt(9000) gives 0..8999, so adding 1000 yields 1000..9999 and the code
                // always has four digits, e.g. 0 becomes 1000 and 8999 becomes 9999.
                yzm = "" + (new SecureRandom().nextInt(9000) + 1000);
                getYzm();
                break;
            case R.id.focus_btn_confirm:
                // Compares the typed code with the one stored after the last successful send. Only
                // a match runs the validator, and the validator's success triggers the bind
                // request.
                if (SharedPreferenceService.getInstance().get("babyyzm", "").equals(focusEtCode.getText().toString().trim())) {
                    validator.validate();
                } else {
                    getToast().showToast("验证码错误");
                }
                break;
            case R.id.focus_remind:
                dialog.show();
                dialog.getWindow().setContentView(dialogView);
                break;
            case R.id.ll_left:
                // Closes the keyboard before leaving the screen.
                InputMethodManager backInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);//收回键盘
                if (backInputManager.isActive()) {
                    backInputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
        }

    }

    /**
     * Posts the drawn code and the number to the code servlet. On result "1" it disables the
     * button, starts the countdown and stores yzm under "babyyzm" for the confirm check.
     */
    private void getYzm() {
        getDialog().showWait("提示", "正在发送验证码");
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("token", token);
        map.put("username", username);
        map.put("tel", tel);
        map.put("yzm", yzm);
        map.put("yzType", yzType);
        RequestFactory.getRequestManager().post("http://app.vaccine.example:7011/App/Child/dxyzmServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                    // Result "-1" shows the server message and logs out, and "0" shows the
                    // message. "1" is success; any other value does nothing beyond closing the
                    // wait dialog.
                    if ("-1".equals(resultModel.getResult())) {
                        //服务器出现异常 ||token失效
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(FocusBabyActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(resultModel.getResult())) {
                        //服务器返回成功
                        codeBtnChangeColor();
                        getToast().showToast(getResources().getString(R.string.code_return_success));
                        // Stored only on success, so a failed send leaves any previously stored
                        // code in place.
                        SharedPreferenceService.getInstance().put("babyyzm", yzm);
                    } else if ("0".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                    }
                } catch (Exception e) {
                    // Parse or UI errors are only logged; the wait dialog was already closed at
                    // the top of the try.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getDialog().canWait();
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Looks up the baby by birthday and name. On success it keeps chilCode and offers the returned
     * numbers in a list dialog whose choice fills the phone field.
     */
    private void getPhone(String birthday, String name) {
        getDialog().showWait("提示", "正在获取数据");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("birthday", birthday);
        map.put("name", name);
        RequestFactory.getRequestManager().post("http://app.vaccine.example:7011/App/Child/gzbbServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getDialog().canWait();
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    if ("-1".equals(result.getResult())) {
                        //服务器出现异常 ||token失效
                        getToast().showToast((String) result.getMessage());
                        LogoutUtil.setContext(FocusBabyActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(result.getResult())) {
                        //服务器返回成功
                        FocusMessageModel model = JSON.parseObject(JSON.toJSONString(result.getMessage()), FocusMessageModel.class);
                        chilCode = model.getChilCode();
//                      获取手机号列表
                        List<String> telList = model.getTel();
                        // Copies the list into an array for setItems; the clicked row index maps
                        // directly into tels.
                        tels = new String[telList.size()];
                        for (int i = 0; i < telList.size(); i++) {
                            tels[i] = telList.get(i).toString();
                        }

                        new AlertDialog.Builder(FocusBabyActivity.this)
                                .setTitle(getResources().getString(R.string.focus_baby_choose_phone))
                                .setItems(tels, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        focusEtPhone.setText(tels[whichButton]);
                                    }
                                }).show();

                    } else if ("0".equals(result.getResult())) {
                        getToast().showToast((String) result.getMessage());
                    }
                } catch (Exception e) {
                    // On an error such as an unexpected message shape, the error is logged and the
                    // wait dialog is closed again.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getDialog().canWait();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getDialog().canWait();
                getToast().showToast("无法连接到服务器");
            }
        });
    }

    /**
     * Locks the code button, greys it and starts the 59 s timer; onFinish later unlocks it,
     * restores its colour and label.
     */
    private void codeBtnChangeColor() {
        focusTvGetCode.setClickable(false);
        focusTvGetCode.setBackgroundColor(getResources().getColor(R.color.gray));
        timer.start();
    }

    /**
     * Reached through validator.validate() in the confirm click, after the code has matched. Sends
     * chilCode and the typed code to the bind servlet.
     */
    @Override
    public void onValidationSucceeded() {
        getDialog().showWait("提示", "正在绑定");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("chilCode", chilCode);
        map.put("yzm", focusEtCode.getText().toString().trim());
        RequestFactory.getRequestManager().post("http://app.vaccine.example:7011/App/Child/wcbdServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getDialog().canWait();
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    if ("-1".equals(result.getResult())) {
                        //服务器出现异常 ||token失效
                        getToast().showToast((String) result.getMessage());
                        LogoutUtil.setContext(FocusBabyActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(result.getResult())) {
                        //服务器返回成功
                        SharedPreferenceService.getInstance().put("babyyzm", "");

                        getToast().showToast(getResources().getString(R.string.focus_baby_bind_success));
                        // The activity finishes first, then a GetBabyEvent is posted on the
                        // default EventBus for its subscribers.
                        finish();
                        EventBus.getDefault().post(new GetBabyEvent());

                    } else if ("0".equals(result.getResult())) {
                        getToast().showToast((String) result.getMessage());
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getDialog().canWait();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getDialog().canWait();
                getToast().showToast("无法连接到服务器");
            }
        });
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        ValidatorControllor.onValidationFailed(view, rule);
    }

    /**
     * Keeps the picked date in year, month and day and writes it to the birthday field.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        //            重写DatePickerDialog.OnDateSetListener自带的方法

        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            //        当然监听器点击确定按钮后，DatePicker就会改变时间，那么我们定义三个int变量来记录改变后的年月日
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            //        将日期显示在显示控件上
            updateDate();
        }

        //        方法的实现，将获取到的时间显示在显示控件上
//        要注意一下Month跟现实的月份差了一个月，因为从0开始。
        private void updateDate() {

            // Adds 1 to the 0-based month before building the Joda DateTime, e.g. picker month 2
            // becomes 3 and prints as -03- in yyyy-MM-dd.
            focusBabyBirthday.setText(new DateTime(year,month+1,day,0,0).toString("yyyy-MM-dd"));
        }
    };

}
