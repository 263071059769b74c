/*
 * Shows a full-screen card, even over the lock screen, for one push notification whose kind comes
 * from the int "type" extra (1 to 4) and whose data comes from the matching Serializable model
 * extra. initView binds the views and starts a background thread that turns the screen on and
 * lifts the keyguard for five seconds. It then fills the card with the text, drawables and colours
 * chosen for that type and keeps the child code. The two click targets either clear the
 * notification tray and close, or run goSpecActivity. goSpecActivity uses the shared type and
 * childCode fields to find the stored notification and baby records, marks the notification read
 * and opens the screen for that type.
 */
package com.caltario.immunization.cloud.ui.baby;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JAppointmentNoticeModel;
import com.caltario.immunization.cloud.model.JAppointmentRemindModel;
import com.caltario.immunization.cloud.model.JRegisterRemindModel;
import com.caltario.immunization.cloud.model.JVaccinesNoticeModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.ui.nearside.AppointmentNoticeActivity;
import com.caltario.immunization.cloud.ui.nearside.OnlineAppointmentActivity;
import com.caltario.immunization.cloud.ui.nearside.VaccinesNoticeActivity;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 功能：推送界面
 */

public class JpushActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used when a date string fails to parse in the formatting helpers.
     */
    private static final String TAG= "JpushActivity";

    /**
     * Card views, all looked up in initView; the cancel and enter targets are plain Views because
     * only their clicks are used, while the rest are filled per notification type.
     */
    ImageView jpushBackground;
    View jpushCancel;
    ImageView jpushKnowIcon;
    TextView jpushKnowText;
    View jpushEnter;
    ImageView jpushEnterIcon;
    TextView jpushEnterText;
    TextView jpushTitle;
    TextView jpushCompany;
    ImageView jpushModuleIcon;
    TextView jpushChildName;
    TextView jpushTime;
    TextView jpushDay;
    TextView jpushNeed;
    TextView jpushModuleName;

    /**
     * Notification kind from the "type" extra: 1 vaccination notice, 2 vaccination report, 3
     * vaccination reminder, 4 online appointment reminder; -1 when absent, which matches no case,
     * so the card keeps its layout defaults; goSpecActivity reads it again for both the database
     * query and the target screen.
     */
    int type;

    /**
     * Only the model matching type is read from the intent; the other three stay null.
     */
    private JAppointmentNoticeModel jAppointmentNoticeModel;
    private JVaccinesNoticeModel jVaccinesNoticeModel;
    private JAppointmentRemindModel jAppointmentRemindModel;
    private JRegisterRemindModel jRegisterRemindModel;

    /**
     * Child code copied from whichever model was shown; it keys both lookups in goSpecActivity and
     * stays null when type matched no case.
     */
    private String childCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so the window can appear above the keyguard and switch
        // the display on when it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_jpush_new);

        initView();
    }

    private void initView(){
        jpushBackground = (ImageView)findViewById(R.id.jpush_background);
        jpushCancel = findViewById(R.id.jpush_cancel);
        jpushKnowIcon = (ImageView)findViewById(R.id.jpush_know_icon);
        jpushKnowText = (TextView)findViewById(R.id.jpush_know_text);
        jpushEnter = findViewById(R.id.jpush_enter);
        jpushEnterIcon = (ImageView)findViewById(R.id.jpush_enter_icon);
        jpushEnterText = (TextView)findViewById(R.id.jpush_enter_text);
        jpushTitle = (TextView)findViewById(R.id.jpush_title);
        jpushCompany = (TextView)findViewById(R.id.jpush_company);
        jpushModuleIcon = (ImageView)findViewById(R.id.jpush_module_icon);
        jpushChildName = (TextView)findViewById(R.id.jpush_child_name);
        jpushTime = (TextView)findViewById(R.id.jpush_time);
        jpushDay = (TextView)findViewById(R.id.jpush_day);
        jpushNeed = (TextView)findViewById(R.id.jpush_need);
        jpushModuleName = (TextView)findViewById(R.id.jpush_module_name);

        // Both targets route to onClick, which tells them apart by view id.
        jpushCancel.setOnClickListener(this);
        jpushEnter.setOnClickListener(this);

        // 点亮屏幕并解锁，5秒后释放
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread so the five-second sleep does not freeze the card; if the
                // thread is interrupted, the catch ends the wait early and the locks are released
                // at once.
                wakeAndUnlock(true);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                releaseLock();
            }
        }).start();

        // -1 is the default when the sender put no "type" extra.
        type = getIntent().getIntExtra("type",-1);
        switch (type){
            //1为接种通知
            case 1:
                jpushTitle.setText("接种通知");
                // getExtras() and this key must both be present, because the model is dereferenced
                // on the next line.
                jAppointmentNoticeModel = (JAppointmentNoticeModel)getIntent().getExtras().getSerializable("jAppointmentNoticeModel");
                jpushCompany.setText(jAppointmentNoticeModel.getTitle());
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_jiezhong_bg,jpushBackground);
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_jiezhong_icon,jpushModuleIcon);
                jpushChildName.setText(jAppointmentNoticeModel.getChilName());
                // appiDate must look like yyyy-MM-dd HH:mm:ss; the date is redrawn with dots, and
                // the line below turns the same value into a weekday label.
                jpushTime.setText(getDateFormate(jAppointmentNoticeModel.getAppiDate(),"yyyy.MM.dd"));
                jpushDay.setText(getDayofWeek(jAppointmentNoticeModel.getAppiDate()));
                jpushNeed.setText("需接种");
                jpushModuleName.setText("接种通知");
                childCode = jAppointmentNoticeModel.getChilCode();

                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_jiezhong_know,jpushKnowIcon);
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_jiezhong_enter,jpushEnterIcon);
                jpushKnowText.setTextColor(getResources().getColor(R.color.toast_color_jiezhong));
                jpushEnterText.setTextColor(getResources().getColor(R.color.toast_color_jiezhong));
                break;
            //2为接种告知
            case 2:
                jpushTitle.setText("接种告知");
                // Type 2 keeps the same card layout as type 1 but uses the gaozhi drawable and
                // colour set.
                jVaccinesNoticeModel = (JVaccinesNoticeModel)getIntent().getExtras().getSerializable("jVaccinesNoticeModel");
                jpushCompany.setText(jVaccinesNoticeModel.getTitle());
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_gaozhi_bg,jpushBackground);
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_gaozhi_icon,jpushModuleIcon);
                jpushChildName.setText(jVaccinesNoticeModel.getChilName());
                jpushTime.setText(getDateFormate(jVaccinesNoticeModel.getInocDate(),"yyyy.MM.dd"));
                // The same inocDate fills two views: the date above and its clock time here, for
                // example 09:30:00 becomes 09:30.
                jpushDay.setText(getDateFormate(jVaccinesNoticeModel.getInocDate(),"HH:mm"));
                jpushNeed.setText("完成接种");
                jpushModuleName.setText("接种告知");
                childCode = jVaccinesNoticeModel.getChilCode();

                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_gaozhi_know,jpushKnowIcon);
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_gaozhi_enter,jpushEnterIcon);
                jpushKnowText.setTextColor(getResources().getColor(R.color.toast_color_gaozhi));
                jpushEnterText.setTextColor(getResources().getColor(R.color.toast_color_gaozhi));
                break;
            //3为接种提醒
            case 3:
                jpushTitle.setText("接种提醒");
                jAppointmentRemindModel = (JAppointmentRemindModel)getIntent().getExtras().getSerializable("jAppointmentRemindModel");
                jpushCompany.setText(jAppointmentRemindModel.getTitle());
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_tip_bg,jpushBackground);
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_tip_icon,jpushModuleIcon);
                jpushChildName.setText(jAppointmentRemindModel.getChilName());
                // Type 3 shows fixed "booked" and "tomorrow" text, so no date from the model
                // reaches the card.
                jpushTime.setText("已预约");
                jpushDay.setText("明天");
                jpushDay.setTextColor(getResources().getColor(R.color.toast_color_yuyue_light));
                jpushNeed.setText("接种");
                // setTextSize(float) takes scaled pixels, so these sizes follow the user's font
                // scale.
                jpushNeed.setTextSize(16f);
                jpushModuleName.setText("接种通知");
                childCode = jAppointmentRemindModel.getChilCode();

                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_tip_know,jpushKnowIcon);
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_tip_enter,jpushEnterIcon);
                jpushKnowText.setTextColor(getResources().getColor(R.color.toast_color_tip));
                jpushEnterText.setTextColor(getResources().getColor(R.color.toast_color_tip));
                break;
            //4为网上预约提醒
            case 4:
                jpushTitle.setText("网上预约提醒");
                jRegisterRemindModel = (JRegisterRemindModel)getIntent().getExtras().getSerializable("jRegisterRemindModel");
                jpushCompany.setText(jRegisterRemindModel.getTitle());
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_yuyue_bg,jpushBackground);
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_yuyue_icon,jpushModuleIcon);
                jpushChildName.setText(jRegisterRemindModel.getChilName());
                // pointDate is date-only, so it goes through the yyyy-MM-dd parser; timeName is
                // shown as it arrives.
                jpushTime.setText(getSimpleDateFormate(jRegisterRemindModel.getPointDate(),"yyyy.MM.dd"));
                jpushDay.setText(jRegisterRemindModel.getTimeName());
                jpushDay.setTextSize(13f);
                jpushDay.setTextColor(getResources().getColor(R.color.toast_color_yuyue_light));
                jpushNeed.setText("预约");
                jpushNeed.setTextSize(13f);
                jpushModuleName.setText("在线预约");
                childCode = jRegisterRemindModel.getChilCode();

                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_yuyue_know,jpushKnowIcon);
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.toast_yuyue_enter,jpushEnterIcon);
                jpushKnowText.setTextColor(getResources().getColor(R.color.toast_color_yuyue));
                jpushEnterText.setTextColor(getResources().getColor(R.color.toast_color_yuyue));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jpush_cancel:
                // Clears every notification this app has in the JPush tray, not only the one
                // shown, and then closes the card without marking anything read.
                JPushInterface.clearAllNotifications(getApplicationContext());
                finish();
                break;
            case R.id.jpush_enter:
                goSpecActivity();
                break;
        }
    }

    //唤醒手机屏幕并解锁
    private void wakeAndUnlock(boolean wakeUp) {
        // With true, acquires a bright wake lock whose ACQUIRE_CAUSES_WAKEUP flag turns the screen
        // on, then disables the keyguard, keeping all four handles in fields for releaseLock; the
        // false branch needs an earlier true call because it dereferences kl and wl.
        if (wakeUp) {
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            // 点亮亮屏
            wl.acquire();
            // 解锁
            km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            kl = km.newKeyguardLock("unLock");
            kl.disableKeyguard();
        } else {
            // 锁屏
            kl.reenableKeyguard();
            // 释放wakeLock，关灯
            wl.release();
        }
    }

    // keyguardManager
    private KeyguardManager km;
    /**
     * These handles are written on the background thread by wakeAndUnlock and cleared on that same
     * thread by releaseLock.
     */
    private KeyguardManager.KeyguardLock kl;
    // 电源管理器
    private PowerManager pm;
    // Wake Lock
    private PowerManager.WakeLock wl;

    /**
     * 释放wakeLock并恢复锁屏
     */
    private void releaseLock() {
        // Null checks make a repeated call a no-op; the keyguard is restored before the wake lock
        // is dropped.
        if(kl != null) {
            kl.reenableKeyguard();
            kl = null;
        }
        if(wl != null) {
            // WakeLock.release() throws on a lock that is not held, so release happens only while
            // held, and wl is cleared only in that case.
            if ( wl.isHeld() ) {
                wl.release();
                wl = null;
            }
        }
    }

    /**
     * 唤醒屏幕
     *
     * @param context
     */
    public static void wakeUpAndUnlock(Context context) {
        // Lifts the keyguard through a fresh KeyguardLock, then acquires and at once releases a
        // dim wake lock; the flag makes the acquire turn the screen on, and the keyguard lock is
        // not stored.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        // 点亮亮屏
        wl.acquire();
        // 释放
        wl.release();
    }

    //将对应的消息标记为已读，并打开对应的界面（同MyReceiver.goSpecActivity）
    private void goSpecActivity(){
        SharedPreferenceService.getInstance().get("username","");
        // childCode is spliced into the where clause, so sqlValue doubles its quotes first. The
        // notification of this type and the baby record must both exist for this child. If either
        // is missing, a toast is shown and the screen closes without any update.
        JpushSaveModel jpushSaveModel = (JpushSaveModel) DBManagerFactory.getDBManagerImpl().query(JpushSaveModel.class, "chilCode ='"+sqlValue(childCode)+"' and type ='"+type+"'");
        if(jpushSaveModel == null){
            getToast().showToast("通知格式异常");
            finish();
            return ;
        }
        // Status "1" marks the record read; the change is written only in the switch below, after
        // the baby record is found.
        jpushSaveModel.setStatus("1");
        // Uses the same escaped child code as the notification lookup.
        BabyInfoSavedModel babyInfoSavedModel = (BabyInfoSavedModel) DBManagerFactory.getDBManagerImpl().query(BabyInfoSavedModel.class, "chilCode ='" + sqlValue(childCode) + "'");
        if(babyInfoSavedModel == null){
            getToast().showToast("通知格式异常");
            finish();
            return ;
        }
        // Types 1 and 3 share one target screen; any other value writes nothing, starts nothing
        // and leaves the card open.
        switch (type){
            //1为接种通知
            case 1:
            case 3:
                DBManagerFactory.getDBManagerImpl().update(jpushSaveModel);
                goActivity(AppointmentNoticeActivity.class, getString(R.string.appointment_notice), babyInfoSavedModel);
                break;
            //2为接种告知
            case 2:
                DBManagerFactory.getDBManagerImpl().update(jpushSaveModel);
                goActivity(VaccinesNoticeActivity.class, getString(R.string.vaccines_notice_title), babyInfoSavedModel);
                break;
            //4为网上预约提醒
            case 4:
                // Last case, so no break is needed.
                DBManagerFactory.getDBManagerImpl().update(jpushSaveModel);
                goActivity(OnlineAppointmentActivity.class, getString(R.string.online_appointment_add_title), babyInfoSavedModel);
        }
    }

    // 转义SQL字符串中的单引号
    private static String sqlValue(String value){
        // Doubles each single quote so the value stays inside its quoted SQL literal, for example
        // a'b becomes a''b; a null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Only the baby record is put in the extras, under "babyInfoSavedModel"; the card finishes so
     * Back does not return to it.
     */
    private void goActivity(Class activity,String title,BabyInfoSavedModel babyInfoSavedModel){
        Intent intent = new Intent(JpushActivity.this,activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("babyInfoSavedModel",babyInfoSavedModel);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and reprints it with pattern, for example "yyyy.MM.dd" swaps
     * dashes for dots; null or empty input, or a string that fails to parse (logged), gives "".
     */
    private String getDateFormate(String datetime,String pattern){
        if (TextUtils.isEmpty(datetime)){
            return "";
        }
        String result = "";
        try {
            DateTime dateTime = DateTime.parse(datetime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            result =dateTime.toString(pattern);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * Date-only variant: the input must be exactly yyyy-MM-dd, so a value with a time part fails
     * to parse and yields "".
     */
    private String getSimpleDateFormate(String datetime,String pattern){
        if (TextUtils.isEmpty(datetime)){
            return "";
        }
        String result = "";
        try {
            DateTime dateTime = DateTime.parse(datetime, DateTimeFormat.forPattern("yyyy-MM-dd"));
            result = dateTime.toString(pattern);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * Same input format and empty or failed result as getDateFormate, but returns a weekday label
     * instead of a reformatted string.
     */
    private String getDayofWeek(String datetime){
        if (TextUtils.isEmpty(datetime)){
            return "";
        }
        String result = "";
        try {
            DateTime dateTime = DateTime.parse(datetime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            result = getWeekString(dateTime.getDayOfWeek());
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * Joda numbers ISO weekdays 1 for Monday through 7 for Sunday, so 3 gives 周三; any other value
     * yields "".
     */
    private String getWeekString(int dayOfWeek){
        String result = "";
        switch (dayOfWeek) {
            case 1:
                result = "周一";
                break;
            case 2:
                result = "周二";
                break;
            case 3:
                result = "周三";
                break;
            case 4:
                result = "周四";
                break;
            case 5:
                result = "周五";
                break;
            case 6:
                result = "周六";
                break;
            case 7:
                result = "周日";
                break;
        }
        return result;
    }
}
