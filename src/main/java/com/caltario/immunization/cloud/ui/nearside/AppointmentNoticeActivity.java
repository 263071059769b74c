/*
 * Shows the vaccination appointment notice for the child passed in the launching Intent under the
 * key "babyInfoSavedModel". onCreate binds the views. initValues then reads the zone and child
 * codes from that model and fills the header with name, age and an avatar from the local database.
 * initDatas posts those codes with the stored username and token and renders the reply:
 * inoculation date, expiry state, vaccine items and unit name. The ifInvalid flag is set from the
 * reply's date and shared with the adapter; it decides whether the online booking button opens the
 * booking screen or only shows a toast.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.AppointmentNoticeAdapter;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.AppointmentNoticeMessageDataItemModel;
import com.caltario.immunization.cloud.model.AppointmentNoticeMessageModel;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.BactInfo;
import com.caltario.immunization.cloud.model.BactInfoModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.model.VaccinesUnit;
import com.caltario.immunization.cloud.ui.baby.MessageActivtiy;
import com.caltario.immunization.cloud.util.DialogUtil;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.caltario.immunization.cloud.widght.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static String TAG="NoticeActivity";
	LinearLayout ll_left;//返回按钮
	TextView tv_title;//标题
	TextView appointmentNoticeDate;//接种日期
	TextView appointmentNoticeUnit;//接种单位
	MyListView appointmentNoticeListview;//接种提醒列表
	Button appointmentNoticeOnline;//在线预约
	LinearLayout appointmentNoticeDetail;//接种提醒详情
	TextView headBabyLayoutName;//姓名
	TextView headBabyLayoutAge;//年龄
	CircleImageView headBabyLayoutHeader;//头像
	LinearLayout noMessage;//无数据的布局

	RelativeLayout homeNoticeDot;
	TextView homeNoticeNumber;
	LinearLayout homeNameBottom;
	TextView content;
	/**
	 * Starts false, so the booking button works until a reply arrives; a reply with an empty date
	 * leaves the previous value in place.
	 */
	private boolean ifInvalid;//是否已失效

	/**
	 * Backing list handed to the adapter once; initDatas clears and refills this same list
	 * instance, so the adapter never needs a new reference.
	 */
	private List<AppointmentNoticeMessageDataItemModel> lists=new ArrayList<AppointmentNoticeMessageDataItemModel>();
	AppointmentNoticeAdapter adapter;

	private String zoneCode;//区县编码
	private String updateTime;
	private String chilCode;//当前孩子编码
	private String username;
	private String token;
	private String sysMark="YMTHOME";
	private BabyInfoSavedModel model;//当前选中的小孩数据
	/**
	 * Static, so every instance overwrites size and density; initValues fills both from the
	 * default display.
	 */
	static Point size;
	static float density;
	List<JpushSaveModel> jpushModels = new ArrayList<JpushSaveModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_notice);
		// Order matters: initView sets model, which initValues reads, and initValues creates the
		// adapter and the codes that initDatas sends.
		initView();
		initValues();
		initDatas();
	}

	private void initView(){
		ll_left=(LinearLayout)findViewById(R.id.ll_left);
		tv_title=(TextView)findViewById(R.id.tv_title);
		appointmentNoticeDate=(TextView)findViewById(R.id.appointment_notice_date);
		appointmentNoticeUnit=(TextView)findViewById(R.id.appointment_notice_unit);
		appointmentNoticeListview=(MyListView)findViewById(R.id.appointment_notice_listview);
		appointmentNoticeOnline=(Button)findViewById(R.id.appointment_notice_online);
		appointmentNoticeDetail=(LinearLayout)findViewById(R.id.appointment_notice_detail);
		headBabyLayoutName=(TextView)findViewById(R.id.head_baby_layout_name);
		headBabyLayoutAge=(TextView)findViewById(R.id.head_baby_layout_age);
		headBabyLayoutHeader=(CircleImageView)findViewById(R.id.head_baby_layout_header);
		noMessage = (LinearLayout) findViewById(R.id.app_no_message);

		homeNoticeDot = (RelativeLayout) findViewById(R.id.fragment_home_new_home_notice_dot);
		homeNoticeNumber = (TextView) findViewById(R.id.fragment_home_new_home_notice_number);
		homeNameBottom = (LinearLayout) findViewById(R.id.fragment_home_new_home_name_bottom);
		content = (TextView) findViewById(R.id.appointment_notice_online_notice);

		ll_left.setOnClickListener(this);
		appointmentNoticeOnline.setOnClickListener(this);
		homeNameBottom.setOnClickListener(this);
		headBabyLayoutAge.setOnClickListener(this);
		headBabyLayoutName.setOnClickListener(this);
		findViewById(R.id.ll_go_code_unit).setOnClickListener(this);
		findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);

		homeNameBottom.setVisibility(View.VISIBLE);
		tv_title.setText(getResources().getString(R.string.appointment_notice));

		//赋初值，用于请求消息时判断初始化
		SharedPreferenceService.getInstance().put("jAppointmentNoticeModelCount","0");
		SharedPreferenceService.getInstance().put("jAppointmentRemindModelCount","0");
		// These credentials are reused by every local query and by the request in initDatas.
		username = SharedPreferenceService.getInstance().get("username", "");
		token = SharedPreferenceService.getInstance().get("token", "");

		Bundle extras = getIntent().getExtras();
		// The launching Intent must carry a BabyInfoSavedModel under this key; every later method
		// reads the child from model.
		model = (BabyInfoSavedModel) extras.get("babyInfoSavedModel");
	}
	@Override
	protected void onResume() {
		super.onResume();
		//初始化消息提醒
		initJpushModel();
	}

	public void initValues(){
		zoneCode = model.getZoneCode();
		// A null or empty code is normalised to "" so the request map never carries null for these
		// keys.
		if (TextUtils.isEmpty(zoneCode)){
			zoneCode = "";
		}
		chilCode = model.getChilCode();
		if (TextUtils.isEmpty(chilCode)){
			chilCode = "";
		}

		// The adapter is bound while lists is still empty; rows appear only after the response
		// fills the list.
		adapter=new AppointmentNoticeAdapter(lists,this, R.layout.activity_appointment_notice_item);
		appointmentNoticeListview.setAdapter(adapter);
		appointmentNoticeListview.setOnItemClickListener(this);

		String name = model.getChilname();
		MyUtil.setValue(headBabyLayoutName, name);
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		size = new Point();
		DisplayMetrics dm = new DisplayMetrics();
		defaultDisplay.getMetrics(dm);
		density = dm.density;
		defaultDisplay.getSize(size);
		//计算年龄
		String birthday = model.getBirthday();
		// With no birthday the age text is cleared instead of calling getBabyAge.
		if (TextUtils.isEmpty(birthday)){
			headBabyLayoutAge.setText("");
		}else {
			headBabyLayoutAge.setText(MyUtil.getBabyAge(birthday));
		}
		if (model != null) {
			IDBOperator dbManagerImpl = DBManagerFactory.getDBManagerImpl();
			// The avatar record is matched by username and child code, each quoted by sqlValue;
			// without a record the view keeps its layout image.
			MyBabyHeaderModel headerModel = (MyBabyHeaderModel) dbManagerImpl.query(MyBabyHeaderModel.class, "username = " + sqlValue(username) + " and chilCode = " + sqlValue(model.getChilCode()));
			if (headerModel != null){
				try {
					ImageLoaderFactory.getImageLoaderimpl()
							.load(headerModel.getHeader(), R.drawable.baby_head,
									headBabyLayoutHeader);
				} catch (Exception e) {
					// If loading the stored header fails, the default baby drawable is shown
					// instead.
					ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, headBabyLayoutHeader);
				}
			}
		}
	}

	public void initDatas(){
		// The same fixed updateTime is sent on every load.
		updateTime="1900-01-01 00:00:00";
		// Both callbacks call canWait, so the wait dialog closes on success and on failure.
		getDialog().showWait("提示","正在加载...");
		Map<String,String> params=new HashMap<String,String>();
		params.put("sysMark", YmtApplication.getInstances().getSysMark());
		params.put("username", username);
		params.put("token", token);
		params.put("zoneCode", zoneCode);
		params.put("token", token);
		params.put("chilCode", chilCode);
		params.put("updateTime", updateTime);
		RequestFactory.getRequestManager().post("http://api.example:7011/AppYmt/Child/yytzServlet",params,new IRequestCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					// Closing the dialog first means it is dismissed even when parsing below
					// throws.
					getDialog().canWait();
					ResultModel resultModel= JSON.parseObject(result,ResultModel.class);
					// Result "-1" shows the server's message and logs the user out with this
					// activity as context; "2" and any other value change nothing.
					if("-1".equals(resultModel.getResult())){
						getToast().showToast((String) resultModel.getMessage());
						LogoutUtil.setContext(AppointmentNoticeActivity.this);
						LogoutUtil.logout();
					}else if("1".equals(resultModel.getResult())){
						// A null message means there is no notice, so the detail block is hidden
						// and the empty layout shown.
						if(resultModel.getMessage()!=null){
							lists.clear();
							AppointmentNoticeMessageModel model= JSON.parseObject(JSON.toJSONString(resultModel.getMessage()),AppointmentNoticeMessageModel.class);

							// Keeps only the text before the first space, so a value holding a
							// date and a time keeps just the date.
							String inocDate=model.getInocDate().split(" ")[0];
							appointmentNoticeDate.setText(inocDate);
							if (!TextUtils.isEmpty(inocDate)) {
								// A date before today marks the notice as expired: the date gets
								// the "(已失效)" suffix in orange and the button turns gray.
								// Otherwise it gets normal text and the green selector.
								if (MyUtil.isBeforeToday(inocDate)) {
									ifInvalid = true;
									appointmentNoticeDate.setText(inocDate + "(已失效)");
									appointmentNoticeDate.setTextColor(getResources().getColor(R.color.orange));
									appointmentNoticeOnline.setBackgroundColor(getResources().getColor(R.color.app_gray));
								} else {
									ifInvalid = false;
									appointmentNoticeDate.setTextColor(getResources().getColor(R.color.text_normal));
									appointmentNoticeOnline.setBackgroundResource(R.drawable.button_green_selector);
								}
							}
							lists.addAll(model.getData());
							// ifInvalid is handed to the adapter before notifyDataSetChanged, so
							// the redrawn rows see the current state.
							adapter.setIfInvalid(ifInvalid);
							adapter.notifyDataSetChanged();
							// The unit name comes from the default database by the reply's curdp
							// code; with no match the unit text keeps its previous value.
							VaccinesUnit unit=(VaccinesUnit) DBManagerFactory.getDBManagerDefaultImpl().query(VaccinesUnit.class, "unitCode = "+sqlValue(model.getCurdp()));
							if(unit!=null){
								appointmentNoticeUnit.setText(unit.getUnitName());
							}
							appointmentNoticeDetail.setVisibility(View.VISIBLE);
							noMessage.setVisibility(View.GONE);
						}else{
							appointmentNoticeDetail.setVisibility(View.GONE);
							noMessage.setVisibility(View.VISIBLE);
						}
					}else if("2".equals(resultModel.getResult())){

					}
				} catch (Exception e) {
					// Any parse or view exception is only logged; String.valueOf turns a null
					// message into the text "null".
					Log.e(TAG, String.valueOf(e.getMessage()));
				}
			}
			@Override
			public void onFailure(Throwable error) {
				// On network failure the list and views keep whatever they showed before.
				MyUtil.toastMsg("无法连接到服务器");
				getDialog().canWait();
			}
		});
	}

	//判断是否已预约
	private void checkYZ(){
		// With an empty list nothing is marked. Local records are found by child name, and every
		// item is compared with every record, so 5 items and 4 records take 20 checks.
		if(lists!=null&&lists.size()>0){
			IDBOperator dbManagerImpl = DBManagerFactory.getDBManagerImpl();
			//根据孩子姓名查询本地数据
			String chilName = model.getChilname();
			List<BabyInfoSavedModel> queryListAll = dbManagerImpl.queryListAll(BabyInfoSavedModel.class, "chilName=" + sqlValue(chilName));
			for(int i=0;i<lists.size();i++){
				for (int j = 0; j < queryListAll.size(); j++) {
					// Both the vaccine code and the inoculation time must be equal; items are only
					// ever set to true here, never reset.
					if(lists.get(i).getBactCode().equals(queryListAll.get(j).getBactCode())
							&&lists.get(i).getInocTime().equals(queryListAll.get(j).getInocTime())){
						lists.get(i).setIfYZ(true);
					}
				}
			}
		}
	}

	//初始化消息提醒
	private void initJpushModel(){
		IDBOperator dbManagerImpl = DBManagerFactory.getDBManagerImpl();
		// Counts this user's saved push records with status '0'; any count shows the badge with
		// that number, and zero hides it.
		String sql = "username = " + sqlValue(username) + " and status ='0'";
		jpushModels = dbManagerImpl.queryListAll(JpushSaveModel.class, sql);
		if (jpushModels != null && jpushModels.size() != 0) {
			homeNoticeDot.setVisibility(View.VISIBLE);
			homeNoticeNumber.setText(jpushModels.size() + "");
		} else {
			homeNoticeDot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The name, age and bottom bar all open the baby chooser for the current model. The unit
		// and message entries forward that model under the same extra key.
		switch (v.getId()){
			case R.id.fragment_home_new_home_name_bottom://选择宝宝
			case R.id.head_baby_layout_name:
			case R.id.head_baby_layout_age:
				DialogUtil dialogUtil = new DialogUtil(this);
				dialogUtil.showChooseBabyDialog(model);
				break;
			case R.id.ll_left:
				finish();
				break;
			case R.id.ll_go_code_unit:
				Intent intentUnit = new Intent(this, CodeUnitActivity.class);
				Bundle bundleUnit = new Bundle();
				bundleUnit.putSerializable("babyInfoSavedModel", model);
				intentUnit.putExtras(bundleUnit);
				startActivity(intentUnit);
				break;
			case R.id.fragment_home_new_home_notice:
				Intent intentMsg = new Intent(this, MessageActivtiy.class);
				Bundle bundleMsg = new Bundle();
				bundleMsg.putSerializable("babyInfoSavedModel", model);
				intentMsg.putExtras(bundleMsg);
				startActivity(intentMsg);
				break;
			case R.id.appointment_notice_online:
				// An expired notice only shows a toast and does not open the booking screen.
				if(ifInvalid){
					getToast().showToast("预约日期已失效，已不支持预约");
				}else{
					Intent intent = new Intent(AppointmentNoticeActivity.this,OnlineAppointmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("babyInfoSavedModel",model);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppointmentNoticeMessageDataItemModel itemModel = (AppointmentNoticeMessageDataItemModel) parent.getAdapter().getItem(position);
	}
	//根据疫苗编码查询疫苗的注意事项模型
	private BactInfoModel getBactInfoModel(String bactCode){
		// Builds a notice model from the default database's BactInfo row for this code, copying
		// code, names, prevented illness and before and after precautions.
		BactInfo bactInfo = (BactInfo) DBManagerFactory.getDBManagerDefaultImpl().query(BactInfo.class, "bactCode=" + sqlValue(bactCode));
		BactInfoModel infoModel = new BactInfoModel();
		infoModel.setBactCode(bactInfo.getBactCode());
		infoModel.setBactName(bactInfo.getBactName());
		infoModel.setBactShort(bactInfo.getBactShort());
		infoModel.setPreventSick(bactInfo.getPreventSick());
		infoModel.setAttentionBefore(bactInfo.getAttentionBefore());
		infoModel.setAttentionAfter(bactInfo.getAttentionAfter());
		return  infoModel;
	}

	//生成SQL字面量
	private static String sqlValue(Object value) {
		// null becomes the bare word NULL; any other value goes through toString and
		// sqlEscapeString, which wraps it in single quotes and doubles inner quotes, so ab'c
		// becomes 'ab''c'.
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value.toString());
	}

}
