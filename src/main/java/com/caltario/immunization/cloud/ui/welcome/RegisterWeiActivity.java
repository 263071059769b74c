/*
 * Collects a WeChat code, phone number and password, checks them with annotation rules, and posts
 * them to register the account. Tapping the register button or pressing Enter in the
 * confirm-password field both call validator.validate(). On success, onValidationSucceeded
 * encrypts the password with Des3, shows a wait dialog and posts the form. The callback then
 * stores the returned token and opens the home screen, shows the server's message, or logs out. A
 * help dialog is built once in initDialog and is shown, sized to the screen, when the remind view
 * is tapped.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Map;

public class RegisterWeiActivity extends BaseActivity implements Validator
        .ValidationListener, View.OnKeyListener, View.OnClickListener {
    private static String TAG = "RegisterWeiActivity";

    /**
     * The order values set the sequence in which rules run across all four fields, so the first
     * failing rule in this sequence is the one passed to onValidationFailed.
     */
    @Required(order = 1, message = "请输入您的微信码")
    EditText weiEtCode;
    /**
     * The regex needs exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more
     * digits. For example, 13800000000 passes and 12800000000 fails.
     */
    @Required(order = 2, message = "请输入您的手机号码")
    @Regex(order = 3, pattern = "1[3-9][0-9]{9}",
            message = "请输入正确的手机号码")
            EditText weiEtUsername;
    /**
     * The password must be 6 to 16 characters, using only letters, digits and underscores. For
     * example, abc_12 passes and abc-12 fails on the hyphen.
     */
    @Required(order = 4, message = "请输入密码")
    @Password(order = 5)
    @Regex(order = 6, pattern = "^[a-zA-Z0-9_]{6,16}$",
            message = "密码由字母、数字、下划线组成,密码长度为6-16位")
            EditText weiEtPassword;
    @ConfirmPassword(order = 7, message = "两次密码输入不一致")
    EditText weiEtPasswordRe;
    ImageView weiIvHead;
    Button weiBtnRegister;
    TextView tvTitle;
    private String sysMark = "YMTHOME";
    /**
     * These fields are filled in onValidationSucceeded. The callback reads username later, after
     * the request returns, so it must be set before the post.
     */
    private String username = "";
    private String wxOpenid = "";
    private String password = "";

    Validator validator;
    View dialogView;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_wei);
        initView();
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        weiIvHead = (ImageView) findViewById(R.id.wei_iv_head);
        weiEtCode = (EditText) findViewById(R.id.wei_et_code);
        weiEtUsername = (EditText) findViewById(R.id.wei_et_username);
        weiEtPassword = (EditText) findViewById(R.id.wei_et_password);
        weiEtPasswordRe = (EditText) findViewById(R.id.wei_et_password_re);
        weiBtnRegister = (Button) findViewById(R.id.wei_btn_register);
        tvTitle.setText(getResources().getString(R.string.register_wei_title));

        findViewById(R.id.wei_remind).setOnClickListener(this);
        findViewById(R.id.ll_left).setOnClickListener(this);
        weiBtnRegister.setOnClickListener(this);

        // The validator reports back to this activity through onValidationSucceeded and
        // onValidationFailed.
        validator = ValidatorControllor.initValidator(this);
        initDialog();
        // The key listener is attached only to the last field, so Enter submits only from there.
        weiEtPasswordRe.setOnKeyListener(this);

    }

    /**
     * The dialog and its view are created once and reused on every tap. The close view inside the
     * layout only dismisses the dialog. Touching outside the dialog does not close it.
     */
    public void initDialog() {
        dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .activity_register_wei_dialog, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        ((LinearLayout) dialogView.findViewById(R.id.wei_dialog_close))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_left acts as the back control and only closes this screen.
            case R.id.ll_left:
                finish();
                break;
            case R.id.wei_btn_register:
                validator.validate();
                break;
            case R.id.wei_remind:
                // show() must run before setContentView, because AlertDialog installs its own
                // layout when it is first shown, which would replace any view set earlier.
                dialog.show();
                dialog.getWindow().setContentView((LinearLayout) dialogView);
                WindowManager.LayoutParams params = dialog.getWindow()
                        .getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Width is the screen width minus 100 pixels. For example, a 1080-pixel screen
                // gives a dialog 980 pixels wide.
                params.width = dm.widthPixels - 100;
                dialog.getWindow().setAttributes(params);
                break;
        }
    }

    @Override
    public void onValidationSucceeded() {
        try {
            password = Des3.encode(weiEtPassword.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        username = weiEtUsername.getText().toString().trim();
        wxOpenid = weiEtCode.getText().toString().trim();
        // The wait dialog stays up until canWait is called in one of the callback paths.
        getDialog().showWait("提示", "正在注册用户");
        Map<String, String> map = new HashMap<>();
        // sysMark is read from the application instance, not from this class's field.
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("wxOpenid",wxOpenid);
        map.put("username",username);
        map.put("password",password);

        RequestFactory.getRequestManager().post("http://apphome.example:7011/AppYmt/Login/wxLoginServlet", map, new
                IRequestCallback() {
                    @Override
                    public void onSuccess(String data) {

                        try {
                            // Hides the wait dialog before the result is checked. If the result is
                            // not -1, 0 or 1, nothing else happens after this.
                            getDialog().canWait();
                            ResultModel resultModel = JSON.parseObject(data, ResultModel.class);
                            // A result of -1 shows the server message and logs the user out
                            // through LogoutUtil, which first needs this activity as its context.
                            if ("-1".equals(resultModel.getResult())) {
                                getToast().showToast((String) resultModel.getMessage());
                                LogoutUtil.setContext(RegisterWeiActivity.this);
                                LogoutUtil.logout();
                            } else if ("1".equals(resultModel.getResult())) {
                                getToast().showToast("注册成功");
                                SharedPreferenceService.getInstance().put("token", (String) resultModel
                                        .getMessage());
                                SharedPreferenceService.getInstance().put("username", username);

                                // finish() removes this screen, so back from the home screen does
                                // not return here.
                                startActivity(new Intent(RegisterWeiActivity.this, HomeNewActivity.class));
                                finish();

                            } else if ("0".equals(resultModel.getResult())) {
                                getDialog().canWait();
                                getToast().showToast((String) resultModel.getMessage());
                            }

                        } catch (Exception ex) {
                            getDialog().canWait();
                            Log.e(TAG, String.valueOf(ex.getMessage()));
                        }

                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        getDialog().canWait();
                        Log.e(TAG, String.valueOf(ex.getMessage()));
                    }
                });
    }


    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        ValidatorControllor.onValidationFailed(failedView, failedRule);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
                    validator.validate();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
