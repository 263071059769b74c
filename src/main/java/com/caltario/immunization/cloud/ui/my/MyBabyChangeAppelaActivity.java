/*
 * Lets the user change the appellation they use for one baby. The intent must carry a
 * BabyInfoSavedModel under "babyInfoSavedModel". Its child code, the stored token and username,
 * and the name are posted once the Saripaar check passes. The name can be typed or picked from a
 * fixed list in a dialog. On success the local MyAppelaMessageItemModel row for that child and
 * user is replaced, a "-1" result triggers LogoutUtil, and any parsed response closes the screen.
 */
package com.caltario.immunization.cloud.ui.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.caltario.immunization.cloud.util.ValidatorControllor;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.util.HashMap;
import java.util.Map;

/**
 * 宝宝修改称谓
 * 
 *
 */

public class MyBabyChangeAppelaActivity extends BaseActivity implements Validator.ValidationListener, View.OnClickListener{
	private static String TAG = "ChangeAppelaActivity";
	TextView tvTitle;
	@Required(order = 1, message = "请输入称谓")
	EditText myBabyChangeAppelaName;
	Button myBabyChangeAppelaChoose;
	Button myBabyChangeAppelaConfirm;
	
	private String chilCode;
	private BabyInfoSavedModel model;
	private String token;
	private String username;
	private String appela;
	private Validator validator;
	/**
	 * These are the choices in the picker dialog; picking one only fills the text field, which is
	 * then trimmed and validated like typed text.
	 */
	private String[] appelas = {"爸爸","妈妈","爷爷","奶奶","外公","外婆"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_change_appela);
		initView();
		// initValues reads the intent extras, so it needs them present; a missing bundle or model
		// throws a NullPointerException here.
		initValues();
	}
	
	private void initView() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		myBabyChangeAppelaName = (EditText)findViewById(R.id.my_baby_change_appela_name);
		myBabyChangeAppelaChoose = (Button)findViewById(R.id.my_baby_change_appela_choose);
		myBabyChangeAppelaConfirm = (Button)findViewById(R.id.my_baby_change_appela_confirm);
		
		tvTitle.setText(getResources().getString(R.string.my_baby_change_appela_title));
		
		findViewById(R.id.ll_left).setOnClickListener(this);
		myBabyChangeAppelaChoose.setOnClickListener(this);
		myBabyChangeAppelaConfirm.setOnClickListener(this);
	}
	
	public void  initValues(){
		validator = ValidatorControllor.initValidator(this);

		token = SharedPreferenceService.getInstance().get("token", "");
		username = SharedPreferenceService.getInstance().get("username", "");
		Bundle bundle = getIntent().getExtras();
		model = (BabyInfoSavedModel) bundle.get("babyInfoSavedModel");
		chilCode = model.getChilCode();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.my_baby_change_appela_choose:
			new AlertDialog.Builder(this).setTitle("选择称谓").setItems(appelas, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index of the tapped item, so it maps straight into appelas.
					myBabyChangeAppelaName.setText(appelas[which]);
				}
			}).show();
			
			break;
		case R.id.my_baby_change_appela_confirm:
			validator.validate();
			break;
		}
	}

	@Override
	public void onValidationSucceeded() {
		appela = myBabyChangeAppelaName.getText().toString().trim();
		getDialog().showWait("提示", "正在修改称谓");
		String url = "http://server.example:7011/AppYmt/MyBasic/upAppeServlet";
		Map<String ,String > params = new HashMap<String ,String >();
		params.put("token",token);
		params.put("sysMark", YmtApplication.getInstances().getSysMark());
		params.put("username", username);
		params.put("chilCode",model.getChilCode());
		params.put("appela",appela);
		RequestFactory.getRequestManager().post(url,params, new IRequestCallback() {
			@Override
			public void onSuccess(String resultJson) {
				try {
					// The dialog is dismissed before parsing so it closes even on a malformed
					// response. The catch closes it again and leaves the screen open.
					getDialog().canWait();
					ResultModel resultModel = JSON.parseObject(resultJson,ResultModel.class);
					// "-1" shows the server message and hands off to LogoutUtil with this activity
					// as context; finish() below still runs.
					if("-1".equals(resultModel.getResult())){
						getToast().showToast((String) resultModel.getMessage());
						LogoutUtil.setContext(MyBabyChangeAppelaActivity.this);
						LogoutUtil.logout();
					}else if("0".equals(resultModel.getResult())){
						getToast().showToast((String) resultModel.getMessage());
					}else if("1".equals(resultModel.getResult())){
						getToast().showToast(getResources().getString(R.string.my_baby_change_appela_success));
						//1、删除条目
						DBManagerFactory.getDBManagerImpl().execSQL("delete from myappelamessageitemmodel where " +
								"chilCode= '"+escapeSql(model.getChilCode())+"' and username='"+escapeSql(username)+"'");
						//2、添加条目
						MyAppelaMessageItemModel itemModel = new MyAppelaMessageItemModel();
						itemModel.setAppela(appela);
						itemModel.setChilCode(chilCode);
						itemModel.setUserName(username);
						DBManagerFactory.getDBManagerImpl().save(itemModel);
					}
					// Reached for every parsed response, including "-1", "0" and unknown codes.
					finish();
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

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil inside the quotes, so the value stays one literal.
		// Null stays null and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		ValidatorControllor.onValidationFailed(failedView, failedRule);
	}
}
