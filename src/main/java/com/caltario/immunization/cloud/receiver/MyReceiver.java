/*
 * Handles JPush broadcasts for the immunization app, logging registration, message, rich-push and
 * connection events and acting on notification arrival and taps. When a notification arrives, its
 * JSON extra is parsed by its numeric "type" into one of five models, a JpushSaveModel row is
 * written to the local database, a JpushActivity is started for types 1 to 4, preference flags are
 * set and a JpushEvent is posted on EventBus. When the user taps a notification, the same extra is
 * read again: type 5 opens the message center, and other types look up the saved row and the
 * child's BabyInfoSavedModel by child code, open the matching screen and mark the row read. The
 * model fields and mContext are instance state filled during onReceive and read later in the same
 * call.
 */
package com.caltario.immunization.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.utils.DateTimeUtils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.event.JpushEvent;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JAppointmentNoticeModel;
import com.caltario.immunization.cloud.model.JAppointmentRemindModel;
import com.caltario.immunization.cloud.model.JMessageCenterModel;
import com.caltario.immunization.cloud.model.JRegisterRemindModel;
import com.caltario.immunization.cloud.model.JVaccinesNoticeModel;
import com.caltario.immunization.cloud.model.JpushModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.ui.baby.JpushActivity;
import com.caltario.immunization.cloud.ui.nearside.AppointmentNoticeActivity;
import com.caltario.immunization.cloud.ui.nearside.MessageCenterActivity;
import com.caltario.immunization.cloud.ui.nearside.OnlineAppointmentActivity;
import com.caltario.immunization.cloud.ui.nearside.VaccinesNoticeActivity;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * Type codes compared with the integer parsed from the JSON "type" field; 0 is also what
	 * initType returns for missing or unparseable input.
	 */
	private static final int RECEIVE_NONE=0;//没有收到jpush消息
	private static final int JAPPOINTMENT_NOTICE = 1; // 预约日期通知
	private static final int JVACCINES_NOTICE = 2; // 预防接种通知
	private static final int JAPPOINTMENT_REMIND = 3; // 预约通知提醒
	private static final int JREGISTER_REMIND = 4; // 登记提醒
	private static final int JREGISTER_MESSAGE = 5;//消息中心。

	/**
	 * Last model parsed by initModel for each type; initSharedPreference sets a count flag for
	 * every one of these fields that is non-null.
	 */
	private JAppointmentNoticeModel  jAppointmentNoticeModel;
	private JVaccinesNoticeModel  jVaccinesNoticeModel;
	private JAppointmentRemindModel jAppointmentRemindModel;
	private JRegisterRemindModel jRegisterRemindModel;
	private JMessageCenterModel jMessageCenterModel;

	/**
	 * Stored at the start of each onReceive so goSpecActivity and goActivity can read resources
	 * and start activities without a context parameter.
	 */
	private Context mContext;
	private boolean isMessage=false;

	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext=context;
		// Every branch below reads from this Bundle, as does printBundle on the next line.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

			// EXTRA_EXTRA holds the JSON payload; a null or empty payload skips parsing and
			// saving, but the flag update and the event below still run.
			String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (content!=null && (!"".equals(content)))
				initModel(content, context);

			// Runs after initModel because it reads the model fields that initModel has just set.
			initSharedPreference();

			// Posted even when no payload was parsed, so any EventBus subscriber gets told on
			// every notification arrival.
			EventBus.getDefault().post(new JpushEvent());

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			
			//打开自定义的Activity
			int type = initType(bundle.getString(JPushInterface.EXTRA_EXTRA));
			if (type== JREGISTER_MESSAGE){
				Intent i = new Intent(context, MessageCenterActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}else{
				goSpecActivity(bundle.getString(JPushInterface.EXTRA_EXTRA));
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each key is read with the getter that matches its value type: the notification ID as an
		// int, the connection state as a boolean, and anything else as a String.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * JSON解析
	 */
	private void initModel(String content, Context context){
		// One Intent and Bundle are shared by the branches; only types 1 to 4 fill them and start
		// JpushActivity, each carrying the int "type" and the model under its own key.
		Intent i = new Intent(context, JpushActivity.class);

		Bundle bundle = new Bundle();

		switch (initType(content)){
			case JAPPOINTMENT_NOTICE:
				jAppointmentNoticeModel = initJAppointmentNoticeModel(content);
				// The type is saved as a string, so code 1 becomes "1"; the child code, name and
				// date are stored so the tap handler can find this row later.
				saveJpushSaveModel(JAPPOINTMENT_NOTICE+"",
						jAppointmentNoticeModel.getChilCode(),
						jAppointmentNoticeModel.getChilName(),
						jAppointmentNoticeModel.getAppiDate());
				i.putExtra("type", JAPPOINTMENT_NOTICE);
				bundle.putSerializable("jAppointmentNoticeModel", jAppointmentNoticeModel);

				i.putExtras(bundle);
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
				// Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				break;
			case JVACCINES_NOTICE:
				jVaccinesNoticeModel = initJVaccinesNoticeModel(content);
				saveJpushSaveModel(JVACCINES_NOTICE+"",
						jVaccinesNoticeModel.getChilCode(),
						jVaccinesNoticeModel.getChilName(),
						jVaccinesNoticeModel.getInocDate());

				i.putExtra("type", JVACCINES_NOTICE);
				bundle.putSerializable("jVaccinesNoticeModel", jVaccinesNoticeModel);

				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

				break;
			case JAPPOINTMENT_REMIND:
				jAppointmentRemindModel = initJAppointmentRemindModel(content);
				saveJpushSaveModel(JAPPOINTMENT_REMIND+"",
						jAppointmentRemindModel.getChilCode(),
						jAppointmentRemindModel.getChilName(),
						jAppointmentRemindModel.getAppiDate());

				i.putExtra("type", JAPPOINTMENT_REMIND);
				bundle.putSerializable("jAppointmentRemindModel", jAppointmentRemindModel);

				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

				break;
			case JREGISTER_REMIND:
				jRegisterRemindModel = initJRegisterRemindModel(content);
				saveJpushSaveModel(JREGISTER_REMIND+"",
						jRegisterRemindModel.getChilCode(),
						jRegisterRemindModel.getChilName(),
						jRegisterRemindModel.getPointDate());

				i.putExtra("type", JREGISTER_REMIND);
				bundle.putSerializable("jRegisterRemindModel", jRegisterRemindModel);

				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				break;
			case JREGISTER_MESSAGE:
				jMessageCenterModel=initJMessageCenterModel(content);
				// Message-center rows carry empty child code, name and time, and no activity is
				// started for them.
				saveJpushSaveModel(JREGISTER_MESSAGE+"","","","");
				break;
		}
	}
	private String getSystemTime(){
		// Gives the receipt time in minute precision, for example "2016-03-09 14:05" in this
		// pattern.
		return DateTimeUtils.getCurrentDate("yyyy-MM-dd HH:mm");
	}
	/**
	 * 接收到jpush数据，缓存以便于用户点击通知栏之后跳转后有数据显示
	 */
	private void saveJpushSaveModel(String type, String chilCode, String name, String time){
		// New rows start with status "0" (unread); goSpecActivity changes it to "1" when the
		// notification is opened.
		JpushSaveModel jpushSaveModel=new JpushSaveModel();

		jpushSaveModel.setChilCode(chilCode);
		jpushSaveModel.setType(type);
		jpushSaveModel.setName(name);
		jpushSaveModel.setTime(time);
		jpushSaveModel.setNowTime(getSystemTime());
		jpushSaveModel.setStatus("0");
		jpushSaveModel.setUsername(SharedPreferenceService.getInstance().get("username", ""));
		try {
			// The type is concatenated without quotes, which works for numeric strings such as
			// "3". Removing earlier rows of the same type first leaves only the newest one per
			// type when the delete succeeds, and a failed delete is printed and the save still
			// runs.
			DBManagerFactory.getDBManagerImpl().execSQL("delete from jpushsavemodel where type = "+type);
		}catch (Exception e){e.printStackTrace();}
		DBManagerFactory.getDBManagerImpl().save(jpushSaveModel);
	}

	/**
	 * 判断类型
	 */
	private int initType(String content){
		// Only the "type" field is needed here, so the payload is parsed into the small JpushModel
		// class.
		JpushModel jpushModel = JSON.parseObject(content, JpushModel.class);

		if (jpushModel == null || "".equals(jpushModel))
			return RECEIVE_NONE;

		try {
			// For example "3" gives 3, while "abc" or a missing type throws, is logged below and
			// gives RECEIVE_NONE.
			return Integer.valueOf(jpushModel.getType());
		} catch (Exception e) {
			Log.e(TAG, "获取通知类型错误：" + e.getMessage());
		}
		return RECEIVE_NONE;
	}

	/**
	 * 转换到预约日期通知
	 */
	private JAppointmentNoticeModel initJAppointmentNoticeModel(String content){
		return JSON.parseObject(content, JAppointmentNoticeModel.class);
	}

	/**
	 * 转换到预防接种通知
     */
	private JVaccinesNoticeModel initJVaccinesNoticeModel(String content){
		return JSON.parseObject(content, JVaccinesNoticeModel.class);
	}

	/**
	 * 转换到预约日期通知提醒
     */
	private JAppointmentRemindModel initJAppointmentRemindModel(String content){
		return JSON.parseObject(content, JAppointmentRemindModel.class);
	}

	/**
	 * 转换到登记提醒
     */
	private JRegisterRemindModel initJRegisterRemindModel(String content){
		return JSON.parseObject(content, JRegisterRemindModel.class);
	}

	/**
	 * 转换到消息中心。
	 */
	private JMessageCenterModel initJMessageCenterModel(String content){
		return JSON.parseObject(content, JMessageCenterModel.class);
	}

	/**
	 * 初始化SharedPreference的数据
	 */
	private void initSharedPreference(){
		if (jVaccinesNoticeModel != null)
			SharedPreferenceService.getInstance().put("jVaccinesNoticeModelCount", "1");

		if (jAppointmentNoticeModel != null)
			SharedPreferenceService.getInstance().put("jAppointmentNoticeModelCount", "1");

		if (jAppointmentRemindModel != null)
			SharedPreferenceService.getInstance().put("jAppointmentRemindModelCount", "1");

		if (jRegisterRemindModel != null)
			SharedPreferenceService.getInstance().put("jRegisterRemindModelCount", "1");
	}

	/**
	 * 返回到消息对应的界面上
	 */
	private void goSpecActivity(String content){
		// The tapped payload is parsed as a JpushSaveModel so its chilCode and type fields can be
		// used directly as lookup keys.
		JpushSaveModel jpushSaveModel=JSON.parseObject(content, JpushSaveModel.class);
		if (jpushSaveModel==null){
			MyUtil.toastMsg("通知格式异常");
			return;
		}
		String childCode=jpushSaveModel.getChilCode();

		SharedPreferenceService.getInstance().get("username", "");

		// The lookup matches child code and type, so the saved row of the tapped notification is
		// marked read.
		JpushSaveModel savedModel=(JpushSaveModel) DBManagerFactory.getDBManagerImpl().query(JpushSaveModel.class, "chilCode =  "+sqlLiteral(childCode)+" and type = "+sqlLiteral(jpushSaveModel.getType()));
		if (savedModel==null){
			MyUtil.toastMsg("通知格式异常");
			return;
		}
		// The status is only set in memory here; it is written to the database in the switch
		// below, and only for the types it handles.
		savedModel.setStatus("1");

		// Each target screen receives the child's saved record, so a child code with no saved
		// record ends with a toast and no navigation.
		BabyInfoSavedModel babyInfoSavedModel=(BabyInfoSavedModel) DBManagerFactory.getDBManagerImpl().query(BabyInfoSavedModel.class, "chilCode = "+sqlLiteral(childCode));
		if (babyInfoSavedModel==null){
			MyUtil.toastMsg("通知格式异常");
			return;
		}

		// Types 1 and 3 both open the appointment notice screen. Any other number matches no case,
		// so nothing is opened and the row stays unread.
		switch (Integer.valueOf(jpushSaveModel.getType())){
			case JAPPOINTMENT_NOTICE:
			case JAPPOINTMENT_REMIND:
				goActivity(AppointmentNoticeActivity.class, mContext.getResources().getString(R.string.appointment_notice), babyInfoSavedModel);
				DBManagerFactory.getDBManagerImpl().update(savedModel);
				break;
			case JVACCINES_NOTICE:
				goActivity(VaccinesNoticeActivity.class, mContext.getString(R.string.vaccines_notice_title), babyInfoSavedModel);
				DBManagerFactory.getDBManagerImpl().update(savedModel);
				break;
			case JREGISTER_REMIND:
				goActivity(OnlineAppointmentActivity.class, mContext.getString(R.string.online_appointment_add_title), babyInfoSavedModel);
				DBManagerFactory.getDBManagerImpl().update(savedModel);
				break;
		}

	}


	/**
	 * Builds a SQL string literal by doubling embedded quotes, so O'Neil becomes 'O''Neil'. Null
	 * becomes NULL, and "= NULL" matches no row in SQL.
	 */
	private static String sqlLiteral(String value){
		if (value == null)
			return "NULL";
		return "'" + value.replace("'", "''") + "'";
	}

	private void goActivity(Class cls, String title, BabyInfoSavedModel babyInfoSavedModel){
		Intent i=new Intent(mContext, cls);
		// CLEAR_TOP removes any activities above an existing instance of the target in its task,
		// and NEW_TASK is needed because mContext comes from the receiver.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle=new Bundle();
		bundle.putSerializable("babyInfoSavedModel", babyInfoSavedModel);
		i.putExtras(bundle);
		mContext.startActivity(i);
	}

}
