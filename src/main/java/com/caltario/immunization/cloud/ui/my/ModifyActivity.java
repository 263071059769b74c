/*
 * Lets a signed-in user set a new password. onResume reloads the stored profile fields and fills
 * the title bar. The right-hand title button runs the Saripaar validator, and only when every rule
 * passes does onValidationSucceeded encode the password and post it with the stored token and
 * username. The server's result code decides whether a message is shown or the screen closes. A
 * network failure closes the wait dialog and shows a toast.
 */
package com.caltario.immunization.cloud.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.ResultModel;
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

/**
 * 修改密码
 *
 */

public class ModifyActivity extends BaseActivity implements Validator.ValidationListener, View.OnClickListener {
	private static String TAG = "MyInfoDetailActivity";
	TextView tvTitle;
	TextView tvRight;
	private String nickname;
	private String username;
	private String sex;
	private String head;
	TextView centerUsername;

	/**
	 * Rules run by their order numbers: required first, then the Password marker, then the
	 * pattern. The pattern allows 6 to 16 letters, digits or underscores, so "abc_12" passes while
	 * "abc-12" and "abc12" fail.
	 */
	@Password(order = 2)
	@Regex(order = 3, pattern = "^[a-zA-Z0-9_]{6,16}$", message = "密码由字母、数字、下划线组成,密码长度为6-16位")
	@Required(order = 1, message = "请输入密码")
	EditText userPwd;

	@ConfirmPassword(order = 4, message = "两次密码输入不一致")
	EditText userPwdRe;
	LinearLayout llRight;
	Validator validator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvRight = (TextView) findViewById(R.id.tv_right);
		centerUsername = (TextView) findViewById(R.id.center_username);
		userPwd = (EditText) findViewById(R.id.user_pwd);
		userPwdRe = (EditText) findViewById(R.id.user_pwd_re);
		llRight = (LinearLayout) findViewById(R.id.ll_right);

		validator = ValidatorControllor.initValidator(this);

		findViewById(R.id.ll_left).setOnClickListener(this);
		llRight.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the preferences on every resume keeps username, which goes into the request, in
		// step with changes made while this screen was hidden.
		initValues();
	}

	public void initValues() {
		head = SharedPreferenceService.getInstance().get(
				"headpic", "");
		username = SharedPreferenceService.getInstance().get(
				"username", "");
		sex = SharedPreferenceService.getInstance().get(
				"sex", "");

		nickname = SharedPreferenceService.getInstance().get(
				"nickname", "");

		tvTitle.setText(getResources().getString(R.string.center_my_mima));
		tvRight.setText(getResources().getString(
				R.string.center_change_information));
		llRight.setVisibility(View.VISIBLE);

		// Shows the nickname when one is stored and the login username otherwise.
		if (!TextUtils.isEmpty(nickname)) {
			centerUsername.setText(nickname);
		} else {
			centerUsername.setText(username);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.ll_right:
			validator.validate();
			break;
		}
	}
	
	
	@Override
	public void onValidationSucceeded() {
		String token = SharedPreferenceService.getInstance().get("token", "");
		String password = userPwd.getText().toString().trim();
		try {
			// The trimmed password is sent Des3-encoded.
			password = Des3.encode(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getDialog().showWait("提示", "正在修改密码");
		String url = "http://server.example:7011/AppYmt/MyBasic/upPasdServlet";
		Map<String ,String> params = new HashMap<>();
		params.put("sysMark", YmtApplication.getInstances().getSysMark());
		params.put("username", username);
		params.put("token", token);
		params.put("password", password);
		RequestFactory.getRequestManager().post(url,params, new IRequestCallback() {
			@Override
			public void onSuccess(String resultJson) {
				try {
					// Closing the wait dialog first means it is dismissed even when parsing the
					// response throws.
					getDialog().canWait();
					ResultModel resultModel = JSON.parseObject(resultJson,ResultModel.class);
					// Results "-1" and "0" both show the server's message and keep the screen
					// open, and "1" confirms and closes. Any other value only closes the dialog.
					if ("-1".equals(resultModel.getResult())) {
						getToast().showToast((String) resultModel.getMessage());
					} else if ("1".equals(resultModel.getResult())) {
						getToast().showToast("恭喜您！修改成功");
						finish();
					} else if ("0".equals(resultModel.getResult())) {
						getToast().showToast((String) resultModel.getMessage());
					}
				} catch (Exception e) {
					Log.e(TAG, String.valueOf(e.getMessage()));
				}
			}

			@Override
			public void onFailure(Throwable t) {
				getDialog().canWait();
				getToast().showToast("无法连接到服务器");
				Log.e(TAG, String.valueOf(t.getMessage()));
			}
		});

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		ValidatorControllor.onValidationFailed(failedView, failedRule);
	}
}
