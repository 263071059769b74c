/*
 * Books an appointment for the child passed in the intent, letting the user pick a date and then a
 * time slot. On create it posts the child's curdp to the server and stores the returned list of
 * dates, each with its time slots, in messageModels. Picking a date sets appiDate and timeSlots
 * and clears the slot label; picking a slot sets timeCode. The confirm button runs Saripaar
 * validation on the two required labels, and a valid form posts the booking, which on success
 * closes this screen and the child chooser.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.OATMModel;
import com.caltario.immunization.cloud.model.OnlineAppointmentTimeMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.caltario.immunization.cloud.util.ValidatorControllor;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线预约添加
 */

public class OnlineAppointmentAddActivity extends BaseActivity implements Validator.ValidationListener, View.OnClickListener {
    /**
     * Tag for exceptions logged in the two request callbacks.
     */
    private static String TAG = "AppointmentAddActivity";

    // 左上返回
    LinearLayout llLeft;
    // title
    TextView tvTitle;
    //选择日期
    @Required(order = 1, message = "请选择预约日期")
    TextView onlineAppointmentAddChooseDate;
    //选择时间段
    @Required(order = 2, message = "请选择预约时间段")
    TextView onlineAppointmentAddChooseTime;
    //确认提交
    Button onlineAppointmentAddConfirm;
    //表单验证
    Validator validator;
    //从数据库获取的基本宝宝信息
    BabyInfoSavedModel model;
    // 日期选择对话框
    DatePickerDialog datePickerDialog;
    //用于设置日期时间
    Calendar calendar = Calendar.getInstance();
    private String curdp;
    private String chilCode;
    private String token;
    private String username;
    //获取OnlineAppointmentTimeMessageModel
    ResultModel timeModel;
    /**
     * Filled by stringToModel from the availability response; pickDate reads it by index.
     */
    List<OnlineAppointmentTimeMessageModel> messageModels = new ArrayList<>();
    //用于传day值
    String[] appiDates;
    //需要传
    private String appiDate;
    //messageModel中*appiTime*，对应一个OATMModel
    List<OATMModel> timeSlots = new ArrayList<>();
    //用于传每个字段单条信息 回显给UI
    String[] timeNames;
    //时间段code 提交给服务器
    private String timeCode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_appointment_add);
        // initView must precede initValues, because initValues sets the title view and the request
        // callbacks touch the views.
        initView();
        initValues();
    }

    private void initView() {
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        onlineAppointmentAddChooseDate = (TextView) findViewById(R.id.online_appointment_add_choose_date);
        onlineAppointmentAddChooseTime = (TextView) findViewById(R.id.online_appointment_add_choose_time);
        onlineAppointmentAddConfirm = (Button) findViewById(R.id.online_appointment_add_confirm);

        //设置点击事件
        llLeft.setOnClickListener(this);
        onlineAppointmentAddConfirm.setOnClickListener(this);
        onlineAppointmentAddChooseDate.setOnClickListener(this);
        onlineAppointmentAddChooseTime.setOnClickListener(this);
    }

    public void initValues() {
        tvTitle.setText(getResources().getString(R.string.online_appointment_add_title));

        //获取token
        token = SharedPreferenceService.getInstance().get("token", "");
        //用户名
        username = SharedPreferenceService.getInstance().get("username", "");
        //接收传来下面的model   bundleData
        model = (BabyInfoSavedModel) getIntent().getExtras().getSerializable("model");
        //从model获取下面现在所选所有数据
        curdp = model.getCurdp();
        // curdp is sent to fetch availability and again with the booking; chilCode is sent only
        // with the booking.
        chilCode = model.getChilCode();
        //表单验证
        validator = ValidatorControllor.initValidator(this);
        //获取可预约的日期和时间段
        getAppointmentTime();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;
            case R.id.online_appointment_add_confirm:
                //点击提交
                validator.validate();
                break;
            case R.id.online_appointment_add_choose_date:
                pickDate();
                //显示选择日期
                break;
            case R.id.online_appointment_add_choose_time:
                //显示选择时间段
                pickTime();
                break;

        }
    }


    /**
     * json转化为 单个   方便使用
     */
    private void stringToModel(){
        //先把message转换为json字符串
        String messageJson = JSON.toJSONString(timeModel.getMessage());
        //在json转化为 list model
        List<OnlineAppointmentTimeMessageModel> messageModel = JSON.parseArray(messageJson,OnlineAppointmentTimeMessageModel.class);
        //放到上一层变量list中
        messageModels.addAll(messageModel);
    }

    /**
     * 选择日期方法
     */
    private void pickDate() {
        // Labels are rebuilt from messageModels on every open. Before the availability response
        // arrives, the array is empty and the dialog lists nothing.
        appiDates = new String[messageModels.size()];
        for (int i = 0; i < appiDates.length; i++) {
            //得到日期信息
            appiDates[i] = messageModels.get(i).getAppiDate();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.online_appointment_add_choose_date)).
                setItems(appiDates, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //选择日期后  更新可选的时间段
                                dialog.dismiss();
                                // The label array and messageModels share indexes, so "which"
                                // picks both the shown text and the matching model; for example,
                                // the third label maps to messageModels.get(2).
                                onlineAppointmentAddChooseDate.setText(appiDates[which]);
                                timeSlots = messageModels.get(which).getAppiTime();
                                appiDate = messageModels.get(which).getAppiDate();
                                //并且显示选择时间段
                                onlineAppointmentAddChooseTime.setVisibility(View.VISIBLE);
                                // The old slot label is cleared because timeSlots now belongs to
                                // the new date; the required rule then blocks submit until a slot
                                // is chosen again.
                                onlineAppointmentAddChooseTime.setText("");

                            }
                        }
                );

        // 显示对话框
        builder.show();


    }

    /**
     * 选择时间段
     */
    private void pickTime() {
        // The labels come from the time slots of the date picked last, in the same order, so
        // "which" indexes both timeNames and timeSlots.
        timeNames = new String[timeSlots.size()];
        for (int i = 0; i < timeNames.length; i++) {
            timeNames[i] = timeSlots.get(i).getTimeName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.online_appointment_add_choose_time)).
                setItems(timeNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //显示所选时间段  并记录时间段code
                                dialog.dismiss();
                                onlineAppointmentAddChooseTime.setText(timeNames[which]);
                                // The slot's code, not its shown name, is what the booking request
                                // sends.
                                timeCode = timeSlots.get(which).getTimeCode();

                            }
                        }
                );

        // 显示对话框
        builder.show();


    }

    /**
     * 先完成请求返回  时间段的信息  这个直接放到messageModel中
     */
    private void getAppointmentTime(){
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("username", username);
        params.put("token", token);
        // Availability depends only on curdp and the session, not on the child.
        params.put("curdp", curdp);
        RequestFactory.getRequestManager().post("http://apphome.example:7011/AppYmt/Bespeak/unitappiUploadServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getDialog().canWait();
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    //result为*-1* 登录结果为未登录
                    if ("-1".equals(result.getResult())) {
                        getToast().showToast((String) result.getMessage());
                        LogoutUtil.setContext(OnlineAppointmentAddActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(result.getResult())) {
                        //result 为*1* 代表请求正确
                        timeModel = result;
                        stringToModel();

                    }
                    else if("0".equals(result.getResult())){
                        //请求异常
                        getToast().showToast((String) result.getMessage());
                    }

                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getDialog().canWait();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });

    }


    @Override
    public void onValidationSucceeded() {
        // Runs only after both required labels are non-empty. appiDate and timeCode come from the
        // last picks in the two dialogs.
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("username", username);
        params.put("token", token);
        params.put("curdp", curdp);
        params.put("chilCode", chilCode);
        params.put("appiDate", appiDate);
        params.put("timeCode", timeCode);
        RequestFactory.getRequestManager().post("http://apphome.example:7011/AppYmt/Bespeak/appiServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getDialog().canWait();
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    //result为*-1* 登录结果为未登录
                    if ("-1".equals(result.getResult())) {
                        getToast().showToast((String) result.getMessage());
                        LogoutUtil.setContext(OnlineAppointmentAddActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(result.getResult())) {
                        //result 为*1* 代表请求正确
                        //预约成功就直接退出当前界面和选择孩子界面
                        getToast().showToast((String) result.getMessage());
                        // On success this screen closes, and YmtApplication is asked to finish the
                        // child chooser as well, so neither stays on the back stack.
                        finish();
                        YmtApplication.getInstances().finishActivity(OnlineAppointmentChooseChildActivity.class);
                    }
                    else if("0".equals(result.getResult())){
                        //请求异常
                        getToast().showToast((String) result.getMessage());
                    }

                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getDialog().canWait();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });

    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Shows the failing rule's message through the shared helper.
        ValidatorControllor.onValidationFailed(failedView, failedRule);
    }
}
