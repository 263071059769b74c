/*
 * Registers a new account with a mobile number, a password and an SMS code. The validator checks
 * the field annotations in their order values. Only when all pass does onValidationSucceeded
 * require a code, encode the password with Des3 and post the registration. Requesting a code takes
 * two chained requests: getYZM gets two values that Des3.encode combines into yzm, and sendYZM
 * posts that value, starts the countdown and stores it. The yzm field serves both flows, first
 * holding the encoded value and later the code the user typed.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.CodeMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.caltario.immunization.cloud.util.ValidatorControllor;
import com.caltario.immunization.cloud.util.des3.Des3;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.util.HashMap;
import java.util.Map;

public class RegisterNewActivity extends BaseActivity implements Validator.ValidationListener, View.OnKeyListener, View.OnClickListener {
    private static String TAG = "RegisterNewActivity";
    /**
     * username and tel both come from the phone field; yzm is cleared on each get-code click and
     * written again by getYZM and onValidationSucceeded.
     */
    private String username = "", tel = "", yzm = "", password = "";
    ImageView ivHead;
    TextView tvTitle;
    /**
     * The number must be present and then match 1, a digit from 3 to 9 and nine more digits; for
     * example, 13812345678 passes.
     */
    @Required(order = 1, message = "请输入手机号码")
    @Regex(order = 2, pattern = "1[3-9][0-9]{9}", message = "请输入正确手机号码")
    EditText etUsername;
    /**
     * Checked after the phone rules, in orders 3 to 5. The password must be present, is the field
     * the confirm rule compares against, and must be 6 to 16 letters, digits or underscores, so
     * abc_12 passes and abc12 fails on length.
     */
    @Required(order = 3, message = "请输入密码")
    @Password(order = 4)
    @Regex(order = 5, pattern = "^[a-zA-Z0-9_]{6,16}$", message = "密码由字母、数字、下划线组成,密码长度为6-16位")
    EditText etPassword;
    @ConfirmPassword(order = 6, message = "两次密码输入不一致")
    EditText etPasswordRe;
    EditText etCode;
    TextView tvGetCode;
    Button btnRegister;
    CountDownTimer timer;
    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        initView();
    }

    private void initView() {
        ivHead = findViewById(R.id.iv_head);
        tvTitle = findViewById(R.id.tv_title);
        etPassword = findViewById(R.id.et_password);
        etUsername = findViewById(R.id.et_username);
        etPasswordRe = findViewById(R.id.et_password_re);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        btnRegister = findViewById(R.id.btn_register);
        tvTitle.setText(this.getResources().getString(R.string.register_new_title));
        // The helper receives this activity, which implements ValidationListener; the outcome of
        // each validate() call arrives in the listener methods below.
        validator = ValidatorControllor.initValidator(this);
        btnRegister.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.ll_left).setOnClickListener(this);
        // Runs for 59 seconds with one-second ticks; it starts only when sendYZM's request is
        // accepted.
        timer = new CountDownTimer(59000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division; for example, 30500 ms left shows
                // 30秒.
                tvGetCode.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the get-code button is enabled again and gets back its
                // orange background and original label.
                tvGetCode.setClickable(true);
                tvGetCode.setBackgroundColor(RegisterNewActivity.this.getResources().getColor(R.color.orange));
                tvGetCode.setText(getResources().getString(R.string.register_new_get_code));
            }
        };
        // Pressing Enter in the confirm-password field submits the form through onKey.
        etPasswordRe.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_register:
                validator.validate();
                break;
            case R.id.tv_get_code:
                username = etUsername.getText().toString().trim();
                // Only an empty number is rejected here; the phone pattern is checked later, when
                // the user registers.
                tel = etUsername.getText().toString().trim();
                if ("".equals(tel)) {
                    getToast().showToast("请输入正确手机号码");
                    return;
                }
                yzm = "";
                // This wait dialog stays open through getYZM and, on success, through sendYZM;
                // each ending branch of those callbacks closes it.
                getDialog().showWait("提示", "正在发送验证码");
                getYZM();
                break;
        }
    }

    /**
     * 验证码按钮变色
     */
    private void codeBtnChangeColor() {
        // The button is disabled and turned gray for the countdown, which blocks repeat requests
        // until onFinish enables it again.
        tvGetCode.setClickable(false);
        tvGetCode.setBackgroundColor(getResources().getColor(R.color.gray));
        timer.start();

    }

    @Override
    public void onValidationSucceeded() {


        SharedPreferenceService.getInstance().get("newyzm", "");

        // The code field has no validation annotation, so an empty code is caught here and stops
        // the request.
        if ("".equals(etCode.getText().toString().trim())) {
            this.getToast().showToast("请输入验证码");
            return;
        }
        // From here on, yzm holds the typed code instead of the encoded value that sendYZM posted.
        yzm = etCode.getText().toString().trim();
        try {
            // The trimmed password is sent only in its Des3-encoded form.
            password = Des3.encode(etPassword.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        username = etUsername.getText().toString().trim();
        getDialog().showWait("提示", "正在注册用户");
        // Sends sysMark, the phone number as username, the encoded password and the typed code.
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("password", password);
        map.put("yzm", yzm);
        RequestFactory.getRequestManager().post("http://server.example:7011/AppYmt/Login/newLoginServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The wait dialog is closed before the reply is parsed, so it is also cleared
                    // when parsing throws.
                    getDialog().canWait();
                    ResultModel model = com.alibaba.fastjson.JSON.parseObject(result, ResultModel.class);
                    // "-1" shows the server message and logs out. "1" means the account was
                    // created, with the token in the message field. "0" shows the server's error
                    // text.
                    if ("-1".equals(model.getResult())) {
                        RegisterNewActivity.this.getToast().showToast((String) model.getMessage());
                        LogoutUtil.setContext(RegisterNewActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(model.getResult())) {

                        RegisterNewActivity.this.getToast().showToast("注册成功");
                        // The message list screen reads both of these keys from preferences to
                        // query and fetch for this user.
                        SharedPreferenceService.getInstance().put("token", (String) model.getMessage());
                        SharedPreferenceService.getInstance().put("username", username);
                        startActivity(new Intent(RegisterNewActivity.this, HomeNewActivity.class));
                        finish();
                        // Besides closing itself, the screen asks the application object to finish
                        // LoginActivity as well.
                        YmtApplication.getInstances().finishActivity(LoginActivity.class);
                    } else if ("0".equals(model.getResult())) {
                        getDialog().canWait();
                        RegisterNewActivity.this.getToast().showToast((String) model.getMessage());
                    }

                } catch (Exception e) {
                    getDialog().canWait();
                    Log.e(RegisterNewActivity.TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                getDialog().canWait();
                Log.e(RegisterNewActivity.TAG, String.valueOf(ex.getMessage()));
            }
        });
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        ValidatorControllor.onValidationFailed(failedView, failedRule);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter triggers validation and is consumed; key-up events and other
        // keys return false and are handled normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            validator.validate();
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void getYZM() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("tel", tel);
        // First request for a code: posts sysMark and the phone number.
        RequestFactory.getRequestManager().post("http://server.example:7011/AppYmt/Child/dxyzm21Servlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ResultModel model = com.alibaba.fastjson.JSON.parseObject(result, ResultModel.class);
                    if ("-1".equals(model.getResult())) {
                        getDialog().canWait();
                        RegisterNewActivity.this.getToast().showToast((String) model.getMessage());
                        LogoutUtil.setContext(RegisterNewActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(model.getResult())) {

                        // The message payload is serialised again and parsed into a
                        // CodeMessageModel, whose two fields are passed to Des3.encode.
                        CodeMessageModel message = com.alibaba.fastjson.JSON.parseObject(JSON.toJSONString(model.getMessage()), CodeMessageModel.class);

                        String sect = message.getField1();
                        String rand = message.getField2();
                        // Combines the two server values into the value that is posted as sect. An
                        // empty result closes the dialog with an error toast, and an exception
                        // from encoding goes to the catch, which also closes it.
                        yzm = Des3.encode(sect, rand);
                        if (TextUtils.isEmpty(yzm)) {
                            RegisterNewActivity.this.getToast().showToast("生成密钥失败");
                            getDialog().canWait();
                            return;
                        }
                        // The wait dialog is left open here; sendYZM closes it when its reply
                        // arrives.
                        sendYZM();
                    } else if ("0".equals(model.getResult())) {
                        getDialog().canWait();
                        RegisterNewActivity.this.getToast().showToast((String) model.getMessage());
                    }

                } catch (Exception e) {
                    getDialog().canWait();
                    Log.e(RegisterNewActivity.TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                getDialog().canWait();
                Log.e(RegisterNewActivity.TAG, String.valueOf(ex.getMessage()));
            }
        });
    }

    private void sendYZM() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("tel", tel);
        // The yzm value built in getYZM is sent under the key sect.
        map.put("sect", yzm);
        RequestFactory.getRequestManager().post("http://server.example:7011/AppYmt/Child/dxyzm22Servlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().canWait();
                    ResultModel model = com.alibaba.fastjson.JSON.parseObject(result, ResultModel.class);
                    if ("-1".equals(model.getResult())) {
                        RegisterNewActivity.this.getToast().showToast((String) model.getMessage());
                        LogoutUtil.setContext(RegisterNewActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(model.getResult())) {
                        // Only an accepted request starts the countdown and saves the sent value
                        // in preferences under newyzm.
                        codeBtnChangeColor();
                        SharedPreferenceService.getInstance().put("newyzm", yzm);
                        RegisterNewActivity.this.getToast().showToast("正在获取验证码，请查收！");
                    } else if ("0".equals(model.getResult())) {
                        RegisterNewActivity.this.getToast().showToast((String) model.getMessage());
                    }
                } catch (Exception e) {
                    Log.e(RegisterNewActivity.TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                getDialog().canWait();
                Log.e(RegisterNewActivity.TAG, String.valueOf(ex.getMessage()));
            }
        });
    }
}
