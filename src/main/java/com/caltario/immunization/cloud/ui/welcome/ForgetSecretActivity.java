/*
 * Resets a forgotten password in two steps on one screen. Tapping the get-code text calls getYzm,
 * which posts the phone number and a locally made code. On a result of "1" it stores that code in
 * shared preferences under "forgetyzm" and starts a 59-second countdown that keeps the text
 * unclickable. Tapping submit, or pressing Enter in the confirm field, runs the Saripaar validator
 * over the annotated fields. onValidationSucceeded then checks the typed code against the stored
 * one before posting the new password encoded by Des3.encode, and both requests treat "-1" as
 * logout and "0" as a server message.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, key and validation listener, so the back area, the submit button, the
 * get-code text and the Enter key all report back to methods of this class.
 */
public class ForgetSecretActivity extends BaseActivity implements Validator.ValidationListener ,View.OnKeyListener,View.OnClickListener{
    private static String TAG="ForgetSecretActivity";

    TextView tvTitle;

    ImageView forgetIvHead;

    /**
     * Saripaar runs rules in ascending order across fields, so the phone is checked before the
     * passwords; the pattern asks for eleven digits, a 1 followed by a digit from 3 to 9.
     */
    @Required(order = 1, message = "请输入手机号码")
    @Regex(order = 2, pattern = "1[3-9][0-9]{9}", message = "请输入正确的手机号码")
    EditText forgetEtUsername;

    EditText forgetEtCode;

    TextView forgetTvGetCode;

    /**
     * Orders 3–5 apply to the new password; the regex limits it to 6–16 letters, digits or
     * underscores, so "abc_12" passes while the five-character "abc12" fails.
     */
    @Required(order = 3, message = "请输入密码")
    @Password(order = 4)
    @Regex(order = 5, pattern = "^[a-zA-Z0-9_]{6,16}$", message = "密码由字母、数字、下划线组成,密码长度为6-16位")
    EditText forgetEtPassword;

    @ConfirmPassword(order = 6, message = "两次密码输入不一致")
    EditText forgetEtPasswordRe;

    Button forgetBtnRegister;

    private String token = "";
    private String sysMark = "YMTHOME";
    //手机号
    private String username = "";
    /**
     * getYzm fills tel and username from the same phone field, and both are sent.
     */
    private String tel = "";
    private String yzm = "";
    private String yzType = "3";
    private String password = "";


    /**
     * Created once in initView and shared by the submit button and the Enter key path.
     */
    Validator validator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_secret);
        initView();
    }

    private void initView() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        forgetIvHead = (ImageView) findViewById(R.id.forget_iv_head);
        forgetEtUsername = (EditText) findViewById(R.id.forget_et_username);
        forgetEtCode = (EditText) findViewById(R.id.forget_et_code);
        forgetTvGetCode = (TextView) findViewById(R.id.forget_tv_get_code);
        forgetEtPassword = (EditText) findViewById(R.id.forget_et_password);
        forgetEtPasswordRe = (EditText) findViewById(R.id.forget_et_password_re);
        forgetBtnRegister = (Button) findViewById(R.id.forget_btn_register);

        findViewById(R.id.ll_left).setOnClickListener(this);
        forgetBtnRegister.setOnClickListener(this);
        forgetTvGetCode.setOnClickListener(this);
        tvTitle.setText(getResources().getString(R.string.forget_secret_title));

        validator=ValidatorControllor.initValidator(this);

        // Counts down 59 s in 1 s ticks; integer division turns, for example, 42700 ms left into
        // "42秒". Only codeBtnChangeColor starts it, after a successful send.
        timer = new CountDownTimer(59 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                forgetTvGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the get-code text regains its clickability, its orange
                // background and its label, so another code can be requested.
                forgetTvGetCode.setClickable(true);
                forgetTvGetCode.setBackgroundColor(getResources().getColor(R.color.orange));
                forgetTvGetCode.setText(getResources().getString(R.string.register_new_get_code));
            }
        };

        // Enter in the confirm field submits the form; see onKey.
        forgetEtPasswordRe.setOnKeyListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_left:
                finish();
                break;
            case R.id.forget_btn_register:
                validator.validate();
                break;
            case R.id.forget_tv_get_code:
                getYzm();
                break;
            default:break;
        }
    }

    /**
     * Rejects only an empty phone value; the phone pattern is not checked here, because the
     * validator runs only on submit.
     */
    private void getYzm(){
        username=forgetEtUsername.getText().toString().trim();
        tel=forgetEtUsername.getText().toString().trim();
        if("".equals(tel)){
            getToast().showToast("请输入正确手机号码");
            return;
        }
        // four-digit code created here and sent along for delivery by SMS
        yzm=""+(new SecureRandom().nextInt(9000)+1000);
        // Both callbacks close the wait dialog, and onSuccess does so before parsing, so a parse
        // exception does not leave it open.
        getDialog().showWait("提示","正在发送验证码");
        Map<String,String> map =new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("token",token);
        map.put("username",username);
        map.put("tel",tel);
        map.put("yzm",yzm);
        map.put("yzType",yzType);
        RequestFactory.getRequestManager().post("http://api.example:7011/AppYmt/Child/dxyzmServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(data, ResultModel.class);
                    // Result "-1" shows the message and logs out through LogoutUtil, which is
                    // given this activity as context first.
                    if ("-1".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(ForgetSecretActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(resultModel.getResult())) {
                        codeBtnChangeColor();
                        // Overwrites any earlier code, so onValidationSucceeded accepts only the
                        // most recently stored one.
                        SharedPreferenceService.getInstance().put("forgetyzm",yzm);
                        getToast().showToast("正在获取验证码，请注意查收");
                    } else if ("0".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure only closes the dialog and logs; the get-code text stays
                // clickable.
                getDialog().canWait();
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Assigned in initView, so codeBtnChangeColor must not run before onCreate.
     */
    CountDownTimer timer;
    /**
     * Disables and greys the get-code text, then starts the timer whose onFinish reverses both.
     */
    private void codeBtnChangeColor() {
        forgetTvGetCode.setClickable(false);
        forgetTvGetCode.setBackgroundColor(getResources().getColor(R.color.gray));
        timer.start();
    }

    @Override
    public void onValidationSucceeded() {
        // Falls back to empty when no code was stored, so any non-empty typed code then fails the
        // comparison below.
        String yz = SharedPreferenceService.getInstance().get("forgetyzm", "");

        // Empty input is caught before the comparison, so the user gets a prompt to enter a code
        // rather than a wrong-code message.
        if ("".equals(forgetEtCode.getText().toString().trim())) {
            getToast().showToast("请输入验证码");
        } else if (!yz.equals(forgetEtCode.getText().toString().trim())) {
            getToast().showToast("验证码错误");
        } else {

            try {
                password= Des3.encode(forgetEtPassword.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            username = forgetEtUsername.getText().toString().trim();
            getDialog().showWait("提示","正在修改密码");
            Map<String, String> map = new HashMap<String, String>();
            map.put("sysMark", YmtApplication.getInstances().getSysMark());
            map.put("username", username);
            map.put("password", password);
            map.put("yzm", forgetEtCode.getText().toString().trim());
            RequestFactory.getRequestManager().post("http://api.example:7011/AppYmt/Child/dxyzmServlet", map, new IRequestCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        getDialog().canWait();
                        ResultModel resultModel = JSON.parseObject(data, ResultModel.class);
                        if ("-1".equals(resultModel.getResult())) {
                            getToast().showToast((String) resultModel.getMessage());
                            LogoutUtil.setContext(ForgetSecretActivity.this);
                            LogoutUtil.logout();
                        } else if ("1".equals(resultModel.getResult())) {
                            getToast().showToast("修改成功");
                            // A non-empty saved token means a session exists: the phone is saved
                            // as username, HomeNewActivity opens, and this screen and
                            // LoginActivity are finished. With no token this screen just closes,
                            // returning to the previous one.
                            String savedToken= SharedPreferenceService.getInstance().get("token","");
                            if(savedToken!=null&&!"".equals(savedToken)){
                                SharedPreferenceService.getInstance().put("username",username);
                                startActivity(new Intent(ForgetSecretActivity.this, HomeNewActivity.class));
                                finish();
                                YmtApplication.getInstances().finishActivity(LoginActivity.class);
                            }else{
                                finish();
                            }

                        } else if ("0".equals(resultModel.getResult())) {
                            getToast().showToast((String) resultModel.getMessage());
                        }
                    } catch (Exception e) {
                        // Parse or UI errors are only logged; the dialog was already closed at the
                        // top of the try.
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

    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        ValidatorControllor.onValidationFailed(view,rule);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acting only on ACTION_DOWN keeps one Enter press from validating twice, once for down
        // and once for up; returning true consumes the key so the field does no default Enter
        // handling.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            validator.validate();
            return true;
        }
        // Other keys return false, so normal typing still reaches the EditText.
        return false;
    }
}
