/*
 * Shows one vaccination unit's name, address, phone and clinic days, looked up by unit code in the
 * default database. The code is the child's curdp when a BabyInfoSavedModel is set, and otherwise
 * the code of a set VaccinesUnit. With a child, a top row shows the child's name, age and saved
 * header image, and tapping it opens the child chooser dialog; without a child, that row is hidden
 * and a plain header image shows. On every resume the fragment counts the user's stored push
 * messages with status '0' and shows that count on a badge. init must bind the views before
 * initDatas fills them.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.VaccinesUnit;
import com.caltario.immunization.cloud.ui.baby.MessageActivtiy;
import com.caltario.immunization.cloud.util.DialogUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CodeUnitFragment extends Fragment implements View.OnClickListener {
    RelativeLayout rlTop;
    private static final String TAG = "CodeUnitFragment";
    TextView codeUnitTel;
    ImageView codeUnitHeader;
    TextView codeUnitName;
    TextView codeUnitAddress;
    TextView codeUnitTime;
    View containView;
    CircleImageView headBabyLayoutHeader;
    TextView headBabyLayoutName;
    TextView headBabyLayoutAge;
    private CodeUnitActivity activity;
    private BabyInfoSavedModel model;
    LinearLayout homeNameBottom;
    String dbChildCode;
    /**
     * The user name from shared preferences, or an empty string when none is stored; it scopes the
     * header and message queries.
     */
    String username;
    /**
     * Used only when no model is set, because a set model takes precedence.
     */
    private VaccinesUnit unit;

    public void setUnit(VaccinesUnit unit) {
        this.unit = unit;
    }

    public void setModel(BabyInfoSavedModel model) {
        // The field alone does not survive recreation, which is why the model is also written to
        // the arguments below.
        this.model = model;
        // Also kept in the arguments, which a fragment restored with its recreated activity gets.
        Bundle arguments = new Bundle();
        arguments.putSerializable("babyInfoSavedModel", model);
        setArguments(arguments);
    }

    public void setActivity(CodeUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment recreated by the system has no field set, so the model is recovered from the
        // arguments written by setModel.
        if (model == null && getArguments() != null) {
            model = (BabyInfoSavedModel) getArguments().getSerializable("babyInfoSavedModel");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        containView = inflater.inflate(
                R.layout.activity_code_unit_fragment, container,
                false);
        init();
        initDatas();
        return containView;
    }

    private void init() {
        codeUnitName = (TextView) containView.findViewById(R.id.code_unit_name);
        codeUnitAddress = (TextView) containView.findViewById(R.id.code_unit_address);
        codeUnitTel = (TextView) containView.findViewById(R.id.code_unit_tel);
        codeUnitTime = (TextView) containView.findViewById(R.id.code_unit_time);
        rlTop = (RelativeLayout) containView.findViewById(R.id.rl_top);
        homeNoticeDot = (RelativeLayout) containView.findViewById(R.id.fragment_home_new_home_notice_dot);
        homeNoticeNumber = (TextView) containView.findViewById(R.id.fragment_home_new_home_notice_number);
        codeUnitTel.setOnClickListener(this);

        headBabyLayoutName = (TextView) containView.findViewById(R.id.head_baby_layout_name);
        headBabyLayoutAge = (TextView) containView.findViewById(R.id.head_baby_layout_age);
        headBabyLayoutHeader = (CircleImageView) containView.findViewById(R.id.head_baby_layout_header);
        codeUnitHeader = (ImageView) containView.findViewById(R.id.code_unit_header);
        headBabyLayoutName.setOnClickListener(this);
        homeNameBottom = (LinearLayout) containView.findViewById(R.id.fragment_home_new_home_name_bottom);
        homeNameBottom.setOnClickListener(this);
        homeNameBottom.setVisibility(View.VISIBLE);
        headBabyLayoutAge.setOnClickListener(this);
        containView.findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);
        dbChildCode = SharedPreferenceService.getInstance().get("dbChildCode", "");
        username = SharedPreferenceService.getInstance().get("username", "");
    }

    /**
     * Result of initModel or initUnit. It stays null when neither model nor unit is set, and the
     * text views then keep their layout text.
     */
    List<VaccinesUnit> list;

    public void initDatas() {
        // The model wins: the unit is queried only when the model is null.
        if (model == null && unit != null) {
            initUnit();
        } else if (model != null) {
            initModel();
        }
        initViews();
        if (model != null) {
            codeUnitHeader.setVisibility(View.GONE);
            rlTop.setVisibility(View.VISIBLE);
            headBabyLayoutName.setText(model.getChilname());
            // Only the text before the first space of the birthday goes to getBabyAge, so a date
            // followed by a time loses its time part. The birthday must not be null.
            headBabyLayoutAge.setText(MyUtil.getBabyAge(model.getBirthday().split(" ")[0]));
            if (model != null) {
                MyBabyHeaderModel headerModel = (MyBabyHeaderModel) DBManagerFactory.getDBManagerImpl().query(MyBabyHeaderModel.class,
                        "username = '" + escapeSql(username) + "' and chilCode = '" + escapeSql(model.getChilCode()) + "'");
                if (headerModel != null) {
                    try {
                        // baby_head is passed as the fallback image, and if load throws, only the
                        // fallback is loaded.
                        ImageLoaderFactory.getImageLoaderimpl().load(headerModel.getHeader(), R.drawable.baby_head, headBabyLayoutHeader);
                    } catch (Exception e) {
                        ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, headBabyLayoutHeader);
                    }
                }
            }
        } else {
            rlTop.setVisibility(View.GONE);
            codeUnitHeader.setVisibility(View.VISIBLE);
        }
    }

    private void initModel() {
        // The child's curdp must exactly equal a unit's unitCode to find it.
        String curdp = model.getCurdp();
        list = DBManagerFactory.getDBManagerDefaultImpl()
                .queryListAll(VaccinesUnit.class, "unitCode='" + escapeSql(curdp) + "'");
    }

    private void initUnit() {
        String unitCode = unit.getUnitCode();
        list = DBManagerFactory.getDBManagerDefaultImpl()
                .queryListAll(VaccinesUnit.class, "unitCode='" + escapeSql(unitCode) + "'");
    }

    public void initViews() {
        // A null or empty result leaves all four text views as they were inflated.
        if (list == null || list.size() == 0) {
        } else {
            // When several units share the code, only the first one returned is shown.
            VaccinesUnit unit = list.get(0);
            codeUnitName.setText(unit.getUnitName());
            // Address, phone and clinic days are stored as HTML and rendered as styled text.
            codeUnitAddress.setText(Html.fromHtml(unit.getUnitAddress()));
            codeUnitTel.setText(Html.fromHtml(unit.getUnitTel()));
            codeUnitTime.setText(Html.fromHtml(unit.getUnitClinicday()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_home_new_home_name_bottom:
            case R.id.head_baby_layout_age:
            case R.id.head_baby_layout_name:
                // All three views of the child row open the same chooser, which gets the current
                // model as it is.
                new DialogUtil(getActivity()).showChooseBabyDialog(model);
                break;
            case R.id.fragment_home_new_home_notice: {
                Intent intent = new Intent(getActivity(), MessageActivtiy.class);
                Bundle bundle = new Bundle();
                // The message screen gets the child under the same key that this fragment uses in
                // its arguments.
                bundle.putSerializable("babyInfoSavedModel", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        }
    }

    RelativeLayout homeNoticeDot;
    TextView homeNoticeNumber;
    List<JpushSaveModel> jpushModels = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge is queried again after messages change on other
        // screens.
        initJpushModel();
    }

    private void initJpushModel() {
        /*
        * 获取消息
        * */
        jpushModels = DBManagerFactory.getDBManagerImpl()
                .queryListAll(JpushSaveModel.class, "username = '" + escapeSql(username) + "'and status ='0'");
        if (jpushModels == null || jpushModels.size() == 0) {
            homeNoticeDot.setVisibility(View.GONE);
        } else {
            homeNoticeDot.setVisibility(View.VISIBLE);
            // The count is shown as text, e.g. three matching rows show "3".
            homeNoticeNumber.setText(jpushModels.size() + "");
        }
    }

    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted SQL literal; null is
        // returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
