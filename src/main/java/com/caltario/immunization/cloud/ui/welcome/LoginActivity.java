/*
 * Signs a user in from a phone number and password, then downloads the user's item list before
 * opening the home screen. A tap on the login button or the keyboard's Go action runs the Saripaar
 * validator, and onValidationSucceeded is called only when both required fields pass. It sends the
 * login request; on success it stores the session fields in SharedPreferenceService and chains
 * into getMyAppela. That second request refills the local table of MyAppelaMessageItemModel rows
 * and then starts HomeNewActivity. One wait dialog spans both requests and is closed by whichever
 * callback ends the chain.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.LoginMessageModel;
import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.caltario.immunization.cloud.util.ValidatorControllor;
import com.caltario.immunization.cloud.util.des3.Des3;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own validation listener and click listener, so button clicks and validation results
 * both come back to this instance.
 */
public class LoginActivity extends BaseActivity implements Validator.ValidationListener, View.OnClickListener {
    private static String TAG = "LoginActivity";
    Button btnLogin;
    /**
     * The Required annotations are read by the validator built in initView. The order values make
     * the username rule (1) run before the password rule (3).
     */
    @Required(message = "请输入密码", order = 3)
    EditText etPassword;
    @Required(message = "请输入您的手机号码", order = 1)
    EditText etUsername;

    LinearLayout llLeft;

    TextView tvForget;
    TextView tvTitle;
    TextView tvNewRegister;
    TextView tvWeiRegister;

    /**
     * Built in initView, which onCreate calls. Every validate() call made by the click and editor
     * listeners depends on this field already being set.
     */
    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        llLeft = (LinearLayout) findViewById(R.id.ll_left);

        tvForget = (TextView) findViewById(R.id.tv_forget);
        tvWeiRegister = (TextView) findViewById(R.id.tv_wei_register);
        tvNewRegister = (TextView) findViewById(R.id.tv_new_register);
        btnLogin = (Button) findViewById(R.id.btn_login);

        etPassword = (EditText) findViewById(R.id.et_password);
        etUsername = (EditText) findViewById(R.id.et_username);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText(getResources().getString(R.string.login_title));
        // Pre-fills the username saved by the last successful login and puts the cursor after its
        // last character. An empty stored value leaves the field blank.
        String username = SharedPreferenceService.getInstance().
                get("username", "");
        if (!"".equals(username)) {
            etUsername.setText(username);
            etUsername.setSelection(username.length());
        }

        llLeft.setVisibility(View.GONE);
        //1.初始化validator类
        validator = ValidatorControllor.initValidator(this);
        //2.注册监听器
        btnLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvNewRegister.setOnClickListener(this);
        tvWeiRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        // The keyboard's Go action runs the same validation as the login button. Returning true
        // consumes the event; any other action falls through to the default handling.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    validator.validate();
                    return true;
                }
                return false;
            }
        });
    }

    //4.1实现validator中的验证成功的方法
    @Override
    public void onValidationSucceeded() {
        // If Des3.encode throws, only the stack trace is printed, and the request goes out with
        // the empty string as the password.
        String password = "";
        try {
            password = Des3.encode(etPassword.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String username = etUsername.getText().toString().trim();

        // The wait dialog stays open across both requests. On the success path it is closed in
        // getMyAppela, not here.
        getDialog().showWait("提示", "正在登录...");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("username", username);
        params.put("password", password);

        RequestFactory.getRequestManager().post("http://app-server.example:7011/AppYmt/Login/loginServlet", params,
                new IRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            ResultModel rm = JSON.parseObject(data, ResultModel.class);
                            // Result "1" means the credentials were accepted. Result "0" carries
                            // the server's error text in the message field.
                            if ("1".equals(rm.getResult())) {

                                // getMessage returns an untyped object, so it is serialized back
                                // to JSON and parsed again as LoginMessageModel.
                                LoginMessageModel messageModel = JSON.parseObject(JSON.toJSONString(rm.getMessage()),
                                        LoginMessageModel.class);
                                // The token and username saved here are the same values
                                // getMyAppela sends. The stored username also pre-fills the field
                                // on the next launch.
                                SharedPreferenceService.getInstance().put("token", messageModel.getToken());
                                SharedPreferenceService.getInstance().put("username", messageModel.getUsername());
                                SharedPreferenceService.getInstance().put("sex", messageModel.getSex());
                                SharedPreferenceService.getInstance().put("nickname", messageModel.getNickname());
                                SharedPreferenceService.getInstance().put("headpic", messageModel.getHead());

                                getMyAppela(messageModel);
                            } else if ("0".equals(rm.getResult())) {
                                getDialog().canWait();
                                // The cast expects the message to be a string. Any exception,
                                // including a failed cast or a parse error, reaches the catch
                                // below, which logs it and closes the dialog.
                                getToast().showToast((String) rm.getMessage());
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
                }

        );
    }

    /**
     * Takes the freshly parsed login data rather than reading the preferences back. Every outcome
     * of the success callback ends by starting the home screen.
     */
    private void getMyAppela(final LoginMessageModel messageModel) {
        final Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("username", messageModel.getUsername());
        params.put("token", messageModel.getToken());

        RequestFactory.getRequestManager().post("http://app-server.example:7011/AppYmt/MyBasic/appeDownServlet", params,
                new IRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Intent intent;
                        try {
                            getDialog().canWait();
                            ResultModel rm = JSON.parseObject(data, ResultModel.class);
                            // Result "0" means nothing to store; the home screen opens either way
                            if (!"0".equals(rm.getResult())) {
                                // All stored rows are deleted before saving, so the table ends up
                                // holding only this download. For example, if the server returns
                                // two items, exactly two rows remain, and each is tagged with the
                                // logged-in username.
                                DBManagerFactory.getDBManagerImpl().delete(MyAppelaMessageItemModel.class);
                                // Each list element arrives as a generic JSON value. It is
                                // serialized and parsed again to get a typed
                                // MyAppelaMessageItemModel.
                                List messageList = JSON.parseArray(JSON.toJSONString(rm.getMessage()), List.class);
                                for (int i = 0; i < messageList.size(); i++) {
                                    MyAppelaMessageItemModel item = JSON.parseObject(JSON.toJSONString(messageList.get(i)), MyAppelaMessageItemModel.class);
                                    item.setUserName(messageModel.getUsername());
                                    DBManagerFactory.getDBManagerImpl().save(item);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                        } finally {
                            // This runs in finally, so a parse or database exception is only
                            // logged and the home screen still opens. finish() takes the login
                            // screen off the back stack.
                            intent = new Intent(LoginActivity.this, HomeNewActivity.class);
                            intent.putExtra("loginType", 1);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On a network failure the session values are already stored, but the user
                        // stays on this screen with the dialog closed.
                        try {
                            getDialog().canWait();
                            getToast().showToast("无法连接到服务器");
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                        }
                    }
                }
        );
    }

    //4.2实现validator中的验证失败的方法
    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        ValidatorControllor.onValidationFailed(failedView, failedRule);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on this screen calls the application's exit method instead of only closing the
        // activity, and the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            YmtApplication.getInstances().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The login button validates first, while the three text links open
        // the register, alternate register and forgot-password screens with no checks.
        switch (v.getId()) {
            case R.id.btn_login:
                validator.validate();
                break;
            case R.id.tv_new_register:
                startActivity(new Intent(LoginActivity.this, RegisterNewActivity.class));
                break;
            case R.id.tv_wei_register:
                startActivity(new Intent(LoginActivity.this, RegisterWeiActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetSecretActivity.class));
                break;
        }
    }
}
