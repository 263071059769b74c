package com.caltario.immunization.cloud.ui.baby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.util.MyUtil;

public class HomeNewHomeNoneFragment extends Fragment implements View.OnClickListener {

    HomeNewActivity activity;

    public void setActivity(HomeNewActivity activity) {
        this.activity = activity;
    }

    View containView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containView = inflater.inflate(R.layout.fragment_home_none_fragment, container, false);
        TextView tv_title=(TextView)containView.findViewById(R.id.tv_title);
        containView.findViewById(R.id.ll_left).setOnClickListener(this);
        containView.findViewById(R.id.fragment_home_new_home_name).setOnClickListener(this);
        containView.findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);
        tv_title.setText(getResources().getString(R.string.home_home));
        return containView;

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                break;
            case R.id.ll_right:
                break;
            case R.id.fragment_home_new_home_name:
                 startActivity(new Intent(getActivity(), FocusBabyActivity.class));
                break;
            case R.id.fragment_home_new_home_notice:
                MyUtil.toastMsg("请先关联宝宝再查看通知信息！");
                break;

        }
    }
}
