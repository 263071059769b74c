/*
 * Acts as a splash screen: it shows the app version, syncs recommendation records from the server
 * into the local database, and after two seconds routes the user on. A background thread sleeps,
 * then posts a message to the handler. The handler bumps the launch counter in shared preferences
 * and opens the guide on first launch, the login screen when no token is stored, or the home
 * screen otherwise. The sync sends the update time of the last cached record and, when the reply
 * is non-empty, replaces the whole cache with it.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.daoimpl.DBManagerImpl;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {

    private static String TAG = "WelcomeActivity";
    /**
     * Holds the launch count read in onCreate. The handler compares it before the stored value is
     * incremented.
     */
    int count = 0;
    private String token = "";
    private String time;
    List<RecommendBactMessageItemModel> lists = new ArrayList<>();

    /**
     * The handler is created along with the activity on the UI thread, so handleMessage runs there
     * and can start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x123:
                    // The stored count is incremented on every launch. Because count was read
                    // earlier, a first launch still sees 0 here and stores 1.
                    SharedPreferenceService.getInstance().put("appCount", count + 1);
                    if (count == 0) {
                        goIntent(GuideActivity.class);
                        break;
                    }
                    token = SharedPreferenceService.getInstance().
                            get("token", "");
                    // An empty token means no saved login, so the user goes to the login screen.
                    if ("".equals(token)) {
                        goIntent(LoginActivity.class);
                    } else {

                        // Pending push notifications are cleared only on the path to the home
                        // screen.
                        JPushInterface.clearAllNotifications(getApplicationContext());
                        goIntent(HomeNewActivity.class);
                    }
                    break;
            }
        }
    };

    /**
     * Starts the target screen and finishes this one, so back does not return to the splash.
     */
    private void goIntent(Class clazz) {
        startActivity(new Intent(this, clazz));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        count = SharedPreferenceService.getInstance().
                get("appCount", 0);
        // The delay runs off the UI thread. Only the message send reaches the handler, after 2000
        // ms.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(2000);
                    handler.sendEmptyMessage(0x123);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // The version label uses versionName. If the package lookup fails, the label keeps its
            // layout text.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            ((TextView) findViewById(R.id.version_code)).setText("版本号：V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initRecommendBact();

    }

    private void initRecommendBact() {

        List<RecommendBactMessageItemModel> cachedModels = DBManagerImpl.getInstance()
                .queryListAll(RecommendBactMessageItemModel.class);
        // With no cached records, the oldest possible timestamp is sent so the server returns
        // everything.
        if (cachedModels==null||cachedModels.size()==0){
            time = "1900-01-01 00:00:00";
        }else {
            // Uses the update time of the last element returned by queryListAll as the sync point.
            // Each saved record carries the response's updateTime, so every row holds the same
            // value.
            RecommendBactMessageItemModel lastModel= cachedModels.get(cachedModels.size()-1);
            time = lastModel.getUpdateTime();
        }
        Map<String, String> map = new HashMap<>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("updateTime", time);
        RequestFactory.getRequestManager().post("http://apphome.example:7011/AppYmt/Know" +
                "/tjmUploadServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String data) {

                try {
                    ResultModel resultModel = JSON.parseObject(data, ResultModel.class);
                    if ("1".equals(resultModel.getResult())) {//获取数据
                        // The message is serialized back to JSON and reparsed as a generic List,
                        // so each element can be converted to the model below.
                        List lists = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), List.class);
                        if (lists != null && lists.size() > 0) {
                            // The whole table is cleared only when the reply has at least one
                            // item. An empty reply leaves the existing cache in place.
                            DBManagerFactory.getDBManagerImpl().delete(RecommendBactMessageItemModel.class);
                            for (int i=0;i<lists.size();i++){
                                String bactCodeStr= "";
                                RecommendBactMessageItemModel r = JSON.parseObject(JSON.toJSONString(lists.get(i)), RecommendBactMessageItemModel.class);
                                r.setUpdateTime(resultModel.getUpdateTime());
                                List<String> recommendsList= r.getBactCodes();
                                // Joins the codes with commas and no trailing comma. For example,
                                // A, B, C becomes "A,B,C", and an empty list gives "".
                                for (int j=0;j<recommendsList.size();j++){
                                    if(j==recommendsList.size()-1){
                                        bactCodeStr = bactCodeStr + recommendsList.get(j);
                                    }else{
                                        bactCodeStr = bactCodeStr + recommendsList.get(j)+",";
                                    }
                                }

                                r.setBactCode(bactCodeStr);
                                DBManagerFactory.getDBManagerImpl().save(r);
                            }

                        }

                    }
                } catch (Exception ex) {
                    // Any parse or conversion error shows a toast and is logged. Records already
                    // saved before the error stay in the database.
                    getToast().showToast("JSON 解析错误！");
                    Log.e(TAG, String.valueOf(ex.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable ex) {
            }
        });//end post
    }
}
