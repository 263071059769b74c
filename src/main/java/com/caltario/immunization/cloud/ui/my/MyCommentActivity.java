/*
 * Collects a star rating and free-text feedback from the logged-in user and posts them to the
 * feedback service. onCreate binds the views and click handlers, then reads the token and username
 * from shared preferences and checks the local baby-info table to show or hide an empty notice.
 * Tapping upload runs the annotation-driven validator, and only onValidationSucceeded builds and
 * sends the request. The response code chooses what happens next: -1 logs the user out, 0 shows
 * the server message, and 1 resets the form, broadcasts UploadCommentEvent, closes this screen and
 * opens the history list.
 */
package com.caltario.immunization.cloud.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.event.UploadCommentEvent;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.caltario.immunization.cloud.util.ValidatorControllor;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论界面
 */
public class MyCommentActivity extends BaseActivity implements Validator.ValidationListener, View.OnClickListener {

    private static String TAG = "MyCommentActivity";
    LinearLayout llLeft;
    TextView tvTitle;
    RatingBar myCommentRating;
    TextView myCommentNone;
    /**
     * The validator checks this maxLength of 250 characters when upload is tapped, and a breach is
     * routed to onValidationFailed instead of sending anything.
     */
    @TextRule(order = 2, message = "输入字数不能超过200个", maxLength = 250)
    EditText myCommentForUsage;
    TextView myCommentUpload;
    ImageView myCommentHead;
    LinearLayout llRight;
    TextView tvRight;
    private String token;
    private String username;
    private String sysMark = "YMTHOME";
    /**
     * Filled from the local database in initDatas, where only its emptiness is used to toggle the
     * notice.
     */
    List<BabyInfoSavedModel> lists = new ArrayList<BabyInfoSavedModel>();
    /**
     * Set from the rating bar at submit time, truncated to a whole number as text.
     */
    private String pjtype;
    private String reply;

    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        initTitle();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initTitle() {
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        myCommentNone = (TextView) findViewById(R.id.my_comment_none);
        myCommentHead = (ImageView) findViewById(R.id.my_comment_head);
        myCommentForUsage = (EditText) findViewById(R.id.my_comment_for_usage);
        myCommentUpload = (TextView) findViewById(R.id.my_comment_upload);
        myCommentRating = (RatingBar) findViewById(R.id.my_comment_rating);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        tvRight = (TextView) findViewById(R.id.tv_right);

        tvTitle.setText(getResources().getString(R.string.my_comment_title));
        llRight.setVisibility(View.VISIBLE);
        tvRight.setText("历史记录");
        // The validator has to exist before the upload button can be tapped, so it is built here
        // along with the listeners.
        validator = ValidatorControllor.initValidator(this);
        (findViewById(R.id.ll_left)).setOnClickListener(this);
        myCommentUpload.setOnClickListener(this);
        llRight.setOnClickListener(this);
    }


    public void initDatas() {

        // An empty string is used when no value is stored, so the query and request below never
        // receive null from this source.
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");

        // 用户名作为字符串字面量传入，单引号转义以防 SQL 注入
        String safeUsername = (username == null ? "" : username).replace("'", "''");
        // GROUP BY chilCode collapses the user's rows to one per child code.
        lists = MyUtil.cursorToList(BabyInfoSavedModel.class, DBManagerFactory.getDBManagerImpl().rawQuery("SELECT * FROM babyinfosavedmodel WHERE username='" + safeUsername + "' GROUP BY chilCode"));
        // Both a null result and an empty list show the notice.
        if (lists == null || lists.size() == 0) {
            myCommentNone.setVisibility(View.VISIBLE);
            myCommentNone.setText(getResources().getString(R.string.my_comment_none));

        } else {
            myCommentNone.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // If no view has focus, getCurrentFocus returns null and the resulting
                    // exception is logged, but the finally block still closes the screen.
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    finish();
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                } finally {
                    finish();
                }
                break;
            case R.id.my_comment_upload:
                // Validation calls back into onValidationSucceeded or onValidationFailed, and the
                // request is only sent from the former.
                validator.validate();
                break;
            case R.id.ll_right:
                startActivity(new Intent(this, MyCommentListActivity.class));
                break;
        }
    }

    @Override
    public void onValidationSucceeded() {
        // The float rating is cut to an int before becoming text, so 4.5 stars is sent as "4" and
        // 0 stars as "0".
        pjtype = (int) myCommentRating.getRating() + "";
        // At least one of rating or text is required; with zero stars and an empty field a toast
        // is shown and no request is made.
        if (myCommentRating.getRating() == 0 && TextUtils.isEmpty(myCommentForUsage.getText())) {
            getToast().showToast("星级评价或咨询反馈内容至少输入一项");
            return;
        }
        reply = myCommentForUsage.getText().toString().trim();
        try {
            reply = new String(reply.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The wait dialog stays up until canWait is called in either onSuccess or onFailure.
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> map = new HashMap<String, String>();
        // The sysMark sent comes from the application object, not from this class's field.
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("token", token);
        map.put("pjtype", pjtype);
        map.put("reply", reply);
        RequestFactory.getRequestManager().post("http://api.example:7011/AppYmt/Sugback/sugbackServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The dialog is dismissed before parsing, so it closes even if the response
                    // cannot be parsed.
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(data, ResultModel.class);

                    if ("-1".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(MyCommentActivity.this);
                        // Result -1 treats the session as invalid and logs the user out after
                        // showing the server message.
                        LogoutUtil.logout();
                    } else if ("0".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                    } else if ("1".equals(resultModel.getResult())) {
                        getToast().showToast(getResources().getString(R.string.my_comment_upload_success));
                        myCommentForUsage.setText("");
                        // The form goes back to an empty field and five stars before the screen
                        // closes.
                        myCommentRating.setRating(5);
                        // Lets an already open MyCommentListActivity reload its list on the main
                        // thread.
                        EventBus.getDefault().post(new UploadCommentEvent());
                        finish();
                        startActivity(new Intent(MyCommentActivity.this, MyCommentListActivity.class));
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the user sees no message.
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure only dismisses the wait dialog and logs; the user gets no
                // toast and the form is kept.
                getDialog().canWait();
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });

    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        ValidatorControllor.onValidationFailed(view, rule);
    }

}
