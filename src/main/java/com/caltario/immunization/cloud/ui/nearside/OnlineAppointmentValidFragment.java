/*
 * Shows the one current appointment passed in through setModel, or an empty-state panel when there
 * is none, and drives a single button from that state. setModel and setBabyInfoSavedModel must be
 * called before onCreateView, since initViews reads model once to fill the view and to capture
 * appiCode. With no model, the button opens the booking calendar activity and passes along the
 * baby record. With a model, the button asks for confirmation and then posts a cancel request with
 * the stored username, token and appointment code. On success the hosting activity restarts the
 * appointment screen. The hosting activity must be a BaseFragmentActivity, because its wait dialog
 * is used around the request.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseFragmentActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.OnlineAppointmentAllMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.model.VaccinesUnit;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class OnlineAppointmentValidFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = "ValidFragment";
    View convertView;

    TextView onlineAppointmentValidDate;
    TextView onlineAppointmentValidTime;
    TextView onlineAppointmentValidCodeUnit;
    TextView onlineAppointmentValidName;
    TextView onlineAppointmentValidDays;
    TextView onlineAppointmentValidStatus;
    Button onlineAppointmentValidWant;
    LinearLayout onlineAppointmentValidDetail;
    TextView onlineAppointmentValidDelay;

    LinearLayout appNoMessage;

    /**
     * Session values read from shared preferences in initViews; both default to "" when nothing
     * has been saved.
     */
    private String username;
    private String token;

    /**
     * Passed on unchanged to the next screen, both when booking and after a successful cancel.
     */
    BabyInfoSavedModel babyInfoSavedModel;
    OnlineAppointmentAllMessageModel model;
    /**
     * Copied from model in initViews; it is sent as the appointment key by cancelAppointment.
     */
    private String appiCode;

    public void setModel(OnlineAppointmentAllMessageModel model) {
        this.model = model;
    }

    public void setBabyInfoSavedModel(BabyInfoSavedModel babyInfoSavedModel) {
        this.babyInfoSavedModel = babyInfoSavedModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_online_appointment_valid, null);
        initViews();
        return convertView;
    }

    /**
     * Reads the session values first, so they are ready before any click can trigger
     * cancelAppointment.
     */
    private void initViews() {
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");

        onlineAppointmentValidDate = (TextView) convertView.findViewById(R.id.online_appointment_valid_date);
        onlineAppointmentValidTime = (TextView) convertView.findViewById(R.id.online_appointment_valid_time);
        onlineAppointmentValidCodeUnit = (TextView) convertView.findViewById(R.id.online_appointment_valid_code_unit);
        onlineAppointmentValidName = (TextView) convertView.findViewById(R.id.online_appointment_valid_name);
        onlineAppointmentValidDays = (TextView) convertView.findViewById(R.id.online_appointment_valid_days);
        onlineAppointmentValidStatus = (TextView) convertView.findViewById(R.id.online_appointment_valid_status);

        onlineAppointmentValidWant = (Button) convertView.findViewById(R.id.online_appointment_valid_want);
        onlineAppointmentValidDetail = (LinearLayout) convertView.findViewById(R.id.online_appointment_valid_detail);
        onlineAppointmentValidDelay = (TextView) convertView.findViewById(R.id.online_appointment_valid_delay);

        appNoMessage = (LinearLayout) convertView.findViewById(R.id.app_no_message);

        onlineAppointmentValidWant.setOnClickListener(this);

        // With no model, the button keeps its layout text and is made clickable with the green
        // style; onClick then takes the booking path.
        if (model == null) {
            onlineAppointmentValidDetail.setVisibility(View.GONE);
            appNoMessage.setVisibility(View.VISIBLE);
            onlineAppointmentValidWant.setClickable(true);
            onlineAppointmentValidWant.setBackgroundResource(R.drawable.button_green_selector);
        } else {
            // With a model, the same button becomes the cancel action, and onClick branches on
            // model to tell the two apart.
            onlineAppointmentValidWant.setText("取消预约");

            appiCode = model.getAppiCode();

            appNoMessage.setVisibility(View.GONE);
            onlineAppointmentValidDetail.setVisibility(View.VISIBLE);

            onlineAppointmentValidDate.setText(model.getAppiDate());
            onlineAppointmentValidTime.setText(model.getTimeName());
            // ifNo "1" gives the vaccinated text whatever ifDown is. Otherwise ifDown "0" shows
            // the in-progress text and ifDown "1" shows the booked text. Any other ifDown leaves
            // the status text from the layout.
            if ("0".equals(model.getIfDown())) {
                if ("1".equals(model.getIfNo())) {
                    onlineAppointmentValidStatus.setText("已接种");
                } else {
                    onlineAppointmentValidStatus.setText("受理中");
                }
            } else if ("1".equals(model.getIfDown())) {
                if ("1".equals(model.getIfNo())) {
                    onlineAppointmentValidStatus.setText("已接种");
                } else {
                    onlineAppointmentValidStatus.setText("预约成功");
                }
            }

            // Only an exactly empty appela falls back to getUserName; any other value, including
            // null, is shown as it is.
            if ("".equals(model.getAppela())) {
                onlineAppointmentValidName.setText(model.getUserName());
            } else {
                onlineAppointmentValidName.setText(model.getAppela());
            }

            IDBOperator manager = DBManagerFactory.getDBManagerDefaultImpl();
            String code = model.getCurdp();
            // The unit code is quoted with sqlEscapeString before it goes into the where clause. A
            // null code or no matching row leaves the unit text unchanged.
            VaccinesUnit vaccinesUnit = code == null ? null
                    : (VaccinesUnit) manager.query(VaccinesUnit.class, "unitCode = " + DatabaseUtils.sqlEscapeString(code));
            if (vaccinesUnit != null) {
                onlineAppointmentValidCodeUnit.setText(vaccinesUnit.getUnitName());
            }
            // Appending "" passes the result to setText as text; an int passed straight to setText
            // would be taken as a string resource id.
            onlineAppointmentValidDays.setText(MyUtil.dayBetweenNow(model.getAppiDate()) + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The button handles both actions: booking when there is no model, and cancelling behind a
     * confirmation dialog when there is one. The request is sent only from the positive button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.online_appointment_valid_want) {
            if (model == null) {
                Intent caldroidIntent = new Intent(getActivity(), CaldroidSampleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("babyInfoSavedModel", babyInfoSavedModel);
                caldroidIntent.putExtras(bundle);
                startActivity(caldroidIntent);
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("确定取消？");
                dialog.setTitle("提示");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelAppointment();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        }
    }


    private void cancelAppointment() {

        // This cast requires the host to be a BaseFragmentActivity. The wait dialog shown here is
        // dismissed with canWait in both callbacks.
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.getDialog().showWait("提示", "正在加载...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("username", username);
        params.put("token", token);
        params.put("appiCode", appiCode);
        // The username, token and appiCode captured in initViews are sent as form parameters,
        // together with the application's sysMark.
        RequestFactory.getRequestManager().post("http://app.example:7011/AppService/Bespeak/celappiServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Result "-1" shows the server message and logs the user out. "1" replaces the
                // current screen with a fresh appointment screen. "0" only shows the message. Any
                // other result just closes the wait dialog.
                try {
                    ((BaseFragmentActivity) getActivity()).getDialog().canWait();
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    if ("-1".equals(result.getResult())) {
                        MyUtil.toastMsg((String) result.getMessage());
                        LogoutUtil.setContext(getActivity());
                        LogoutUtil.logout();
                    } else if ("1".equals(result.getResult())) {
                        // finish() only schedules the activity to close, so getActivity() still
                        // returns it for building and starting the new intent that reloads the
                        // appointments.
                        getActivity().finish();
                        Intent ymIntent = new Intent(getActivity(), OnlineAppointmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("babyInfoSavedModel", babyInfoSavedModel);
                        ymIntent.putExtras(bundle);
                        startActivity(ymIntent);
                    } else if ("0".equals(result.getResult())) {
                        MyUtil.toastMsg((String) result.getMessage());
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                try {
                    ((BaseFragmentActivity) getActivity()).getDialog().canWait();
                    MyUtil.toastMsg("无法连接到服务器");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }
}
