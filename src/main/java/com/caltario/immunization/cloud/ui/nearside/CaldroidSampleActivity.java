/*
 * Lets the user pick an appointment date and time slot for the baby passed in the launching
 * Intent, then books it at the baby's unit. initView binds the views, looks up the unit name in
 * the local database, sets up the DatePicker and calls getAppointmentTime. That request's response
 * fills messageModels and, through markAppointmentDates, the parallel dates list, whose days get a
 * circled background in the calendar. Picking a date sets appiDate and the shared index day;
 * setViewVisable and setColor then show up to six slot rows, and a row click stores that slot's
 * timeCode. Submit needs both appiDate and timeCode before onlineAppointment posts the booking
 * and, on success, replaces this screen with a fresh OnlineAppointmentActivity.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.cons.TouchMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.OATMModel;
import com.caltario.immunization.cloud.model.OnlineAppointmentTimeMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.model.VaccinesUnit;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * 添加预约时间
 * 时间界面加载
 */
public class CaldroidSampleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the Log.e call in onlineAppointment's error path.
     */
    private static String TAG = "CaldroidSampleActivity";
    DatePicker calendar1;
    TextView calCodeUnit;//时间界面显示单位名称
    Button submitButton;
    TextView tvTitle;//标题文本内容
    TextView calPeriodOne;//第一个时间段
    TextView calNumberOne;//第一个时间段剩余数量
    ScrollView calScrollView;//滚动视图
    LinearLayout llOne;//第一个时间段布局
    LinearLayout appNoMessage;//暂无排班信息容器
    TextView noMessage;//暂无排班信息显示
    TextView noMessageText;//暂无信息提示文本
    TextView calPeriodTwo;//第二个时间段
    TextView calNumberTwo;//第二个时间段剩余数量
    LinearLayout llTwo;//第二个时间段布局
    TextView calPeriodThree;//第三个时间段
    TextView calNumberThree;//第三个时间段剩余数量
    LinearLayout llThree;//第三个时间段布局
    TextView calPeriodFour;//第四个时间段
    TextView calNumberFour;//第四个时间段剩余数量
    LinearLayout llFour;//第四个时间段布局
    TextView calPeriodFive;//第五个时间段
    TextView calNumberFive;//第五个时间段剩余数量
    LinearLayout llFive;//第五个时间段布局
    TextView calPeriodSix;//第六个时间段
    TextView calNumberSix;//第六个时间段剩余数量
    LinearLayout llSix;//第六个时间段布局
    private boolean undo = false;
    List<VaccinesUnit> list = new ArrayList<VaccinesUnit>();
    TextView babyName;//头像右边宝宝名字
    TextView babyAge;//头像右边宝宝年龄
    CircleImageView headerImageView;//头像
    private String chilCode;//宝宝编号
    private String sysMark = "YMTHOME";//系统标识
    BabyInfoSavedModel model;//宝宝信息类
    private String curdp;//时间界面单位编号
    private String token;//用户Token
    private String username;//用户名
    /**
     * Filled by stringToModel after a successful schedule query; parsed items are appended, and
     * index i here matches dates.get(i).
     */
    List<OnlineAppointmentTimeMessageModel> messageModels = new ArrayList<OnlineAppointmentTimeMessageModel>();//解析后接受数据的类
    ResultModel timeModel;//可预约时间查询结果
    /**
     * Built by markAppointmentDates in the same order as messageModels, so a picked date's
     * position here is also its position in messageModels. It is compared with the picker's date
     * string using equals, so both must use exactly the same format.
     */
    List<String> dates = new ArrayList<String>();//有排班的日期存储
    /**
     * Set to -1 on every pick and replaced only when the picked date is found in dates; -1 hides
     * the slot rows and the submit button.
     */
    int day = -1;//选中日期在排班日期中的索引
    private String appiDate;//选中的预约日期
    /**
     * Reset to null on every date pick, so a slot chosen for one date cannot be submitted with
     * another date.
     */
    private String timeCode;//预约时间编码

    /**
     * Only forwards to getAppointmentTime; the schedule fetch and the calendar marking happen in
     * that request's callback.
     */
    private void setCustomResourceForDates() {
        getAppointmentTime();//获取可预约时间
    }

    //标记有排班的日期
    private void markAppointmentDates() {
        // Copies each model's appiDate into dates in list order, then hands the list to DPCManager
        // so the DPDecor set in initView draws its circle on those days. It is called only after a
        // successful query that parsed at least one model. Example: models for two dates give
        // dates of size 2, and picking the second date yields day 1.
        for (int i = 0; i < messageModels.size(); i++) {
            OnlineAppointmentTimeMessageModel model = messageModels.get(i);
            dates.add(model.getAppiDate());
        }

        DPCManager.getInstance().setDecorBG(dates);
    }


    /**
     * Fills the header from model: the name goes through MyUtil.setValue, and the age is shown
     * only when a birthday is present, empty text otherwise. The avatar loads with baby_head as
     * the placeholder; if the loader throws, the default image is loaded directly instead.
     */
    private void initHeaderValue() {
        String name = model.getChilname();
        MyUtil.setValue(babyName, name);
        String date = model.getBirthday();
        if (TextUtils.isEmpty(date)) {
            babyAge.setText("");
        } else {
            babyAge.setText(MyUtil.getBabyAge(date));
        }
        try {
            ImageLoaderFactory.getImageLoaderimpl().load(model.getHead(), R.drawable.baby_head, headerImageView);//头像加载
        } catch (Exception e) {
            ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, headerImageView);//加载失败时使用默认头像
        }
    }

    /**
     * Only inflates activity_cal and leaves all setup, including the first network request, to
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal);
        initView();

    }

    /**
     * Must run after setContentView, since every findViewById here resolves against activity_cal.
     * Order matters further down: model must be read from the extras before the unit lookup and
     * the header, and token, username and curdp must be set before getAppointmentTime builds its
     * request.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        calPeriodOne  = (TextView) findViewById(R.id.cal_period_one);
        calNumberOne = (TextView) findViewById(R.id.cal_number_one);
        llOne = (LinearLayout) findViewById(R.id.ll_one);
        calPeriodTwo = (TextView) findViewById(R.id.cal_period_two);
        calNumberTwo = (TextView) findViewById(R.id.cal_number_two);
        llTwo = (LinearLayout) findViewById(R.id.ll_two);
        calPeriodThree = (TextView) findViewById(R.id.cal_period_three);
        calNumberThree = (TextView) findViewById(R.id.cal_number_three);
        llThree = (LinearLayout) findViewById(R.id.ll_three);
        calPeriodFour = (TextView) findViewById(R.id.cal_period_four);
        calNumberFour = (TextView) findViewById(R.id.cal_number_four);
        llFour = (LinearLayout) findViewById(R.id.ll_four);
        calPeriodFive = (TextView) findViewById(R.id.cal_period_five);
        calNumberFive = (TextView) findViewById(R.id.cal_number_five);
        llFive = (LinearLayout) findViewById(R.id.ll_five);
        calPeriodSix = (TextView) findViewById(R.id.cal_period_six);
        calNumberSix = (TextView) findViewById(R.id.cal_number_six);
        llSix = (LinearLayout) findViewById(R.id.ll_six);
        calScrollView = (ScrollView) findViewById(R.id.cal_scrollview);
        appNoMessage = (LinearLayout) findViewById(R.id.app_no_message);
        noMessage = (TextView) findViewById(R.id.no_message);
        noMessageText = (TextView) findViewById(R.id.no_message_text);
        calendar1 = (DatePicker) findViewById(R.id.calendar1);
        submitButton = (Button) findViewById(R.id.cal_online_submit);
        calCodeUnit = (TextView) findViewById(R.id.cal_code_unit);
        headerImageView = (CircleImageView) findViewById(R.id.online_appointment_header);
        babyName = (TextView) findViewById(R.id.online_appointment_name);
        babyAge = (TextView) findViewById(R.id.online_appointment_age);
        // The activity is the single click listener for back, submit and the six slot rows;
        // onClick branches on the view id.
        findViewById(R.id.ll_left).setOnClickListener(this);
        llOne.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        llThree.setOnClickListener(this);
        llFour.setOnClickListener(this);
        llFive.setOnClickListener(this);
        llSix.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The launching Intent must carry extras with a BabyInfoSavedModel under this key. Without
        // extras, getExtras() returns null and this call throws; a missing key leaves model null
        // and fails at getCurdp.
        model = (BabyInfoSavedModel) getIntent().getExtras().getSerializable("babyInfoSavedModel");

        //单位
        IDBOperator dbManager = DBManagerFactory.getDBManagerDefaultImpl();
        curdp = model.getCurdp();
        // sqlEscapeString wraps the value in single quotes and doubles any quotes inside it, so
        // curdp is compared as a string literal. A null curdp becomes the text null through
        // String.valueOf.
        String selection = "unitCode=" + DatabaseUtils.sqlEscapeString(String.valueOf(curdp));
        list = dbManager.queryListAll(VaccinesUnit.class, selection);
        // A null or empty result shows the not-found text; otherwise the first matching unit's
        // name is shown, even if several rows share the code.
        if (list == null || list.size() == 0) {
            calCodeUnit.setText("查无此单位");
        } else {
            calCodeUnit.setText(list.get(0).getUnitName());
        }
        curdp = model.getCurdp();
        chilCode = model.getChilCode();
        tvTitle.setText(getResources().getString(R.string.online_appointment_add_title));

        // Both default to empty strings when nothing is stored, and are sent unchanged with every
        // request.
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");
        initHeaderValue();

        // All six slot rows start gone; they appear only after a scheduled date is picked.
        llOne.setVisibility(View.GONE);
        llTwo.setVisibility(View.GONE);
        llThree.setVisibility(View.GONE);
        llFour.setVisibility(View.GONE);
        llFive.setVisibility(View.GONE);
        llSix.setVisibility(View.GONE);


        //公历及星期
        calendar1.setFestivalDisplay(false); //显示是否显示公历节日
        calendar1.setTodayDisplay(true); //显示是否显示今日
        calendar1.setHolidayDisplay(false); //是否显示假期
        calendar1.setDeferredDisplay(false); //是否标记补休

        // Single-selection mode, so onDatePicked receives one date string per tap; a horizontal
        // swipe changes months.
        calendar1.setMode(DPMode.SINGLE);//设置模式
        calendar1.setTouchMode(TouchMode.HOR);//设置滑动模式
        //设置当前显示的年月
        DateTime dateTime = new DateTime();
        // Opens on the current month; Joda's getMonthOfYear is 1-based, with January as 1.
        calendar1.setDate(dateTime.getYear(), dateTime.getMonthOfYear());

        calendar1.setDPDecor(new DPDecor() {//设置自定义装饰
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // Draws a stroked, unfilled circle centred in each decorated day cell, with a
                // radius of a third of the cell width; a 90-pixel cell gets a 30-pixel radius.
                paint.setColor(getResources().getColor(R.color.appTheme));//设置画笔颜色
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3f, paint);//画圆
            }
        });

        /**
         * 设置选中时间后返回
         */
        calendar1.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // The picked date is kept even when it has no schedule, so submit's empty-date
                // check passes and the missing slot is caught by the timeCode check instead.
                appiDate = date;
                day = -1;
                timeCode = null;
                // Linear search for the first equal entry; its index also addresses messageModels.
                for (int i = 0; i < dates.size(); i++) {
                    if (dates.get(i).equals(date)) {
                        day = i;
                        break;
                    }
                }
                // setColor runs after day is updated, because it clears the previous highlight and
                // greys out the full slots of the newly picked date.
                setColor();
                if (day == -1) {
                    setViewVisable(0, 0);
                    submitButton.setVisibility(View.GONE);
                } else {
                    // The row count comes from the size of the slot list; a size above six matches
                    // no case in setViewVisable.
                    setViewVisable(messageModels.get(day).getAppiTime().size(), day);
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });
        getAppointmentTime();
    }

    /**
     * 将时间控件显示
     *
     * @param count 时间段数量
     * @param index 日期索引
     */
    private void setViewVisable(int count, int index) {
        // Shows the first count slot rows for messageModels entry index and writes each slot's
        // timeName and surNum into them. It returns before touching any row when no schedule has
        // loaded. For odd counts 1, 3 and 5, the next row is made INVISIBLE rather than GONE, so
        // it still takes up its layout space and the last visible cell keeps its place. Count 0
        // hides every row, and counts above six match no case and leave the rows as they were.
        if (messageModels == null || messageModels.size() == 0) {
            return;
        }
        List<String> viewNum = new ArrayList<String>();
        List<OATMModel> models = messageModels.get(index).getAppiTime();
        String surNum = null;
        for (int i = 0; i < models.size(); i++) {
            surNum = models.get(i).getSurNum();
            if ("0".equals(surNum)) {
                viewNum.add("" + i);
            }
        }
        // Example: count 3 shows rows one to three with slots 0 to 2, makes row four invisible,
        // and hides rows five and six.
        switch (count) {
            case 0:
                llOne.setVisibility(View.GONE);
                llTwo.setVisibility(View.GONE);
                llThree.setVisibility(View.GONE);
                llFour.setVisibility(View.GONE);
                llFive.setVisibility(View.GONE);
                llSix.setVisibility(View.GONE);
                break;
            case 1:
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.INVISIBLE);
                llThree.setVisibility(View.GONE);
                llFour.setVisibility(View.GONE);
                llFive.setVisibility(View.GONE);
                llSix.setVisibility(View.GONE);
                calPeriodOne.setText(messageModels.get(index).getAppiTime().get(0).getTimeName());
                calNumberOne.setText(messageModels.get(index).getAppiTime().get(0).getSurNum());
                break;
            case 2:
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.GONE);
                llFour.setVisibility(View.GONE);
                llFive.setVisibility(View.GONE);
                llSix.setVisibility(View.GONE);
                calPeriodOne.setText(messageModels.get(index).getAppiTime().get(0).getTimeName());
                calNumberOne.setText(messageModels.get(index).getAppiTime().get(0).getSurNum());
                calPeriodTwo.setText(messageModels.get(index).getAppiTime().get(1).getTimeName());
                calNumberTwo.setText(messageModels.get(index).getAppiTime().get(1).getSurNum());
                break;
            case 3:
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.VISIBLE);
                llFour.setVisibility(View.INVISIBLE);
                llFive.setVisibility(View.GONE);
                llSix.setVisibility(View.GONE);
                calPeriodOne.setText(messageModels.get(index).getAppiTime().get(0).getTimeName());
                calNumberOne.setText(messageModels.get(index).getAppiTime().get(0).getSurNum());
                calPeriodTwo.setText(messageModels.get(index).getAppiTime().get(1).getTimeName());
                calNumberTwo.setText(messageModels.get(index).getAppiTime().get(1).getSurNum());
                calPeriodThree.setText(messageModels.get(index).getAppiTime().get(2).getTimeName());
                calNumberThree.setText(messageModels.get(index).getAppiTime().get(2).getSurNum());
                break;
            case 4:
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.VISIBLE);
                llFour.setVisibility(View.VISIBLE);
                llFive.setVisibility(View.GONE);
                llSix.setVisibility(View.GONE);
                calPeriodOne.setText(messageModels.get(index).getAppiTime().get(0).getTimeName());
                calNumberOne.setText(messageModels.get(index).getAppiTime().get(0).getSurNum());
                calPeriodTwo.setText(messageModels.get(index).getAppiTime().get(1).getTimeName());
                calNumberTwo.setText(messageModels.get(index).getAppiTime().get(1).getSurNum());
                calPeriodThree.setText(messageModels.get(index).getAppiTime().get(2).getTimeName());
                calNumberThree.setText(messageModels.get(index).getAppiTime().get(2).getSurNum());
                calPeriodFour.setText(messageModels.get(index).getAppiTime().get(3).getTimeName());
                calNumberFour.setText(messageModels.get(index).getAppiTime().get(3).getSurNum());
                break;
            case 5:
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.VISIBLE);
                llFour.setVisibility(View.VISIBLE);
                llFive.setVisibility(View.VISIBLE);
                llSix.setVisibility(View.INVISIBLE);
                calPeriodOne.setText(messageModels.get(index).getAppiTime().get(0).getTimeName());
                calNumberOne.setText(messageModels.get(index).getAppiTime().get(0).getSurNum());
                calPeriodTwo.setText(messageModels.get(index).getAppiTime().get(1).getTimeName());
                calNumberTwo.setText(messageModels.get(index).getAppiTime().get(1).getSurNum());
                calPeriodThree.setText(messageModels.get(index).getAppiTime().get(2).getTimeName());
                calNumberThree.setText(messageModels.get(index).getAppiTime().get(2).getSurNum());
                calPeriodFour.setText(messageModels.get(index).getAppiTime().get(3).getTimeName());
                calNumberFour.setText(messageModels.get(index).getAppiTime().get(3).getSurNum());
                calPeriodFive.setText(messageModels.get(index).getAppiTime().get(4).getTimeName());
                calNumberFive.setText(messageModels.get(index).getAppiTime().get(4).getSurNum());
                break;
            case 6:
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.VISIBLE);
                llFour.setVisibility(View.VISIBLE);
                llFive.setVisibility(View.VISIBLE);
                llSix.setVisibility(View.VISIBLE);
                calPeriodOne.setText(messageModels.get(index).getAppiTime().get(0).getTimeName());
                calNumberOne.setText(messageModels.get(index).getAppiTime().get(0).getSurNum());
                calPeriodTwo.setText(messageModels.get(index).getAppiTime().get(1).getTimeName());
                calNumberTwo.setText(messageModels.get(index).getAppiTime().get(1).getSurNum());
                calPeriodThree.setText(messageModels.get(index).getAppiTime().get(2).getTimeName());
                calNumberThree.setText(messageModels.get(index).getAppiTime().get(2).getSurNum());
                calPeriodFour.setText(messageModels.get(index).getAppiTime().get(3).getTimeName());
                calNumberFour.setText(messageModels.get(index).getAppiTime().get(3).getSurNum());
                calPeriodFive.setText(messageModels.get(index).getAppiTime().get(4).getTimeName());
                calNumberFive.setText(messageModels.get(index).getAppiTime().get(4).getSurNum());
                calPeriodSix.setText(messageModels.get(index).getAppiTime().get(5).getTimeName());
                calNumberSix.setText(messageModels.get(index).getAppiTime().get(5).getSurNum());
                break;
        }

    }

    /**
     * 获取可预约时间段
     */

    private void getAppointmentTime() {
        // Shows the wait dialog, then posts sysMark from the application, username, token and
        // curdp to the unit schedule endpoint. The result string picks the path: -1 shows the
        // message and logs out; 1 stores the result and parses it into messageModels, marking
        // dates only when something was parsed; 0 shows the server's message. Any other value does
        // nothing.
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("token", token);
        map.put("curdp", curdp);
        RequestFactory.getRequestManager().post("http://api.example:7011/AppService/Bespeak/unitappiUploadServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The dialog is closed before parsing, so a malformed response, whose
                    // exception is only printed, does not leave it open.
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    if ("-1".equals(resultModel.getResult())) {
                        //登陆失效
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(CaldroidSampleActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(resultModel.getResult())) {
                        //查询成功
                        timeModel = resultModel;
                        stringToModel();
                        if (messageModels != null && messageModels.size() != 0) {
                            markAppointmentDates();
                        }
                    } else if ("0".equals(resultModel.getResult())) {
                        //查询失败
                        getToast().showToast((String) resultModel.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On network failure the dialog closes and a generic message is shown; the
                // calendar stays unmarked.
                getDialog().canWait();
                getToast().showToast("无法连接到服务器");
            }
        });
    }
    /**
     * 日期时间数据解析
     */
    private void stringToModel() {
        // Serialises the loosely typed message back to JSON text and parses it as an array of
        // OnlineAppointmentTimeMessageModel, which turns fastjson's generic objects into the typed
        // model. The parsed items are added to messageModels rather than replacing it.
        List<OnlineAppointmentTimeMessageModel> parsedModels = JSON.parseArray(JSON.toJSONString(timeModel.getMessage()), OnlineAppointmentTimeMessageModel.class);
        messageModels.addAll(parsedModels);
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only framework state is saved. After recreation, onCreate runs initView again, which
        // fetches the schedule anew, while appiDate and timeCode start empty and day starts at -1.
        super.onSaveInstanceState(outState);
    }





    /**
     * Back finishes the screen, and submit checks the date and then the slot before booking. A
     * slot-row click first resets all rows through setColor, then highlights the clicked row and
     * takes the timeCode of the slot at that row's position for the picked day. setColor makes
     * full rows unclickable, so they never set timeCode.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_left:
                //返回上级菜单
                finish();
                break;
            case R.id.cal_online_submit:
                // A missing date is reported before a missing slot.
                if (TextUtils.isEmpty(appiDate)) {
                    getToast().showToast("请选择日期");
                    return;
                }
                if (TextUtils.isEmpty(timeCode)) {
                    getToast().showToast("请选择时段");
                    return;
                }
                onlineAppointment();
                break;
            case R.id.ll_one:
                setColor();
                calPeriodOne.setTextColor(getResources().getColor(R.color.white));
                llOne.setBackgroundResource(R.drawable.cal_time_click_background);
                // Row one maps to slot 0, row two to slot 1, and so on up to row six and slot 5.
                timeCode = messageModels.get(day).getAppiTime().get(0).getTimeCode();
                break;
            case R.id.ll_two:
                setColor();
                calPeriodTwo.setTextColor(getResources().getColor(R.color.white));
                llTwo.setBackgroundResource(R.drawable.cal_time_click_background);
                timeCode = messageModels.get(day).getAppiTime().get(1).getTimeCode();
                break;
            case R.id.ll_three:
                setColor();
                calPeriodThree.setTextColor(getResources().getColor(R.color.white));
                llThree.setBackgroundResource(R.drawable.cal_time_click_background);
                timeCode = messageModels.get(day).getAppiTime().get(2).getTimeCode();
                break;
            case R.id.ll_four:
                setColor();
                calPeriodFour.setTextColor(getResources().getColor(R.color.white));
                llFour.setBackgroundResource(R.drawable.cal_time_click_background);
                timeCode = messageModels.get(day).getAppiTime().get(3).getTimeCode();
                break;
            case R.id.ll_five:
                setColor();
                calPeriodFive.setTextColor(getResources().getColor(R.color.white));
                llFive.setBackgroundResource(R.drawable.cal_time_click_background);
                timeCode = messageModels.get(day).getAppiTime().get(4).getTimeCode();
                break;
            case R.id.ll_six:
                setColor();
                calPeriodSix.setTextColor(getResources().getColor(R.color.white));
                llSix.setBackgroundResource(R.drawable.cal_time_click_background);
                timeCode = messageModels.get(day).getAppiTime().get(5).getTimeCode();
                break;
        }
    }

    /**
     * 确定预约
     */
    private void onlineAppointment() {
        // Posts the same identity fields as the schedule query plus chilCode, appiDate and
        // timeCode. It is called only from submit, after both appiDate and timeCode are non-empty.
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("token", token);
        map.put("curdp", curdp);
        map.put("chilCode", model.getChilCode());
        map.put("appiDate", appiDate);
        map.put("timeCode", timeCode);
        RequestFactory.getRequestManager().post("http://api.example:7011/AppService/Bespeak/appiServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    // Uses the same result codes as the schedule query: -1 logs out, 1 is success,
                    // 0 shows the server's message.
                    if ("-1".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(CaldroidSampleActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(resultModel.getResult())) {
                        getToast().showToast("预约成功");
                        // On success this screen finishes, any open OnlineAppointmentActivity is
                        // finished through the application, and a new one is started with the same
                        // baby model, so that screen is built again from the start.
                        finish();
                        YmtApplication.getInstances().finishActivity(OnlineAppointmentActivity.class);
                        Intent intent = new Intent(CaldroidSampleActivity.this, OnlineAppointmentActivity.class);// 跳转到在线预约页面
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("babyInfoSavedModel", model);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("0".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                    }
                } catch (Exception e) {
                    // Parse errors are logged under TAG; the dialog was already closed above.
                    Log.e(TAG, "onlineAppointment", e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getDialog().canWait();
                getToast().showToast("无法连接到服务器");
            }
        });
    }
    /**
     * 单号预约背景控制
     */

    private void setColor()
    {
        // Resets all six rows to the normal background and makes them clickable. Then, when a
        // scheduled day is picked, it walks that day's slots and, for each whose surNum parses to
        // 0, gives the matching row the unclick background and disables clicks. A surNum that is
        // not a decimal integer makes Integer.valueOf throw. Example: surNums 5, 0, 2 grey out and
        // lock only row two; slots past the sixth have no row and fall through the switch.
        llOne.setBackgroundResource(R.drawable.cal_time_background);
        llTwo.setBackgroundResource(R.drawable.cal_time_background);
        llThree.setBackgroundResource(R.drawable.cal_time_background);
        llFour.setBackgroundResource(R.drawable.cal_time_background);
        llFive.setBackgroundResource(R.drawable.cal_time_background);
        llSix.setBackgroundResource(R.drawable.cal_time_background);
        llOne.setClickable(true);
        llTwo.setClickable(true);
        llThree.setClickable(true);
        llFour.setClickable(true);
        llFive.setClickable(true);
        llSix.setClickable(true);
        if (day != -1) {
            for (int i = 0; i < messageModels.get(day).getAppiTime().size(); i++) {
                if (Integer.valueOf(messageModels.get(day).getAppiTime().get(i).getSurNum()) == 0) {
                    switch (i) {
                        case 0:
                            llOne.setBackgroundResource(R.drawable.cal_time_unclick_background);
                            llOne.setClickable(false);
                            break;
                        case 1:
                            llTwo.setBackgroundResource(R.drawable.cal_time_unclick_background);
                            llTwo.setClickable(false);
                            break;
                        case 2:
                            llThree.setBackgroundResource(R.drawable.cal_time_unclick_background);
                            llThree.setClickable(false);
                            break;
                        case 3:
                            llFour.setBackgroundResource(R.drawable.cal_time_unclick_background);
                            llFour.setClickable(false);
                            break;
                        case 4:
                            llFive.setBackgroundResource(R.drawable.cal_time_unclick_background);
                            llFive.setClickable(false);
                            break;
                        case 5:
                            llSix.setBackgroundResource(R.drawable.cal_time_unclick_background);
                            llSix.setClickable(false);
                            break;
                    }
                }
            }
        }
        // Every slot label ends up white, whatever its row's state.
        calPeriodOne.setTextColor(getResources().getColor(R.color.white));
        calPeriodTwo.setTextColor(getResources().getColor(R.color.white));
        calPeriodThree.setTextColor(getResources().getColor(R.color.white));
        calPeriodFour.setTextColor(getResources().getColor(R.color.white));
        calPeriodFive.setTextColor(getResources().getColor(R.color.white));
        calPeriodSix.setTextColor(getResources().getColor(R.color.white));


    }




}
