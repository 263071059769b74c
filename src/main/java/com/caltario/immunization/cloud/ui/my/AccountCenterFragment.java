/*
 * Shows the signed-in user's personal center inside HomeNewActivity. onCreateView inflates the
 * layout, binds the views, caches the stored username and token, and wires the menu rows to
 * onClick. onResume refreshes the display name and avatar from SharedPreferenceService each time
 * the page returns. Rows that need a session go through goActivity or an inline token check, which
 * sends the user to LoginActivity and finishes the host activity when no token is stored. Logout
 * clears the stored session keys and the push alias, then ends the host activity.
 */
package com.caltario.immunization.cloud.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.welcome.CenterGuideActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;
import com.caltario.immunization.cloud.util.DialogUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Set;

/**
 * 个人里面的fragment
 */
public class AccountCenterFragment extends Fragment implements
		View.OnClickListener {
	HomeNewActivity activity;
	View containView;

	TextView activityPersonalCenterLogout;
	CircleImageView fragmentHomeNewHomeHeader;
	TextView activityPersonalCenterNicknameOrTel;

	private String header;

	private String username;

	private String token;

	public void setActivity(HomeNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		containView = inflater.inflate(R.layout.activity_personal_center,
				container, false);
		initView();
		return containView;
	}

	private void initView() {
		activityPersonalCenterLogout = (TextView) containView
				.findViewById(R.id.activity_personal_center_logout);
		fragmentHomeNewHomeHeader = (CircleImageView) containView
				.findViewById(R.id.fragment_home_new_home_header);
		activityPersonalCenterNicknameOrTel = (TextView) containView
				.findViewById(R.id.activity_personal_center_nickname_or_tel);

		// The username and token are read once here, not in onResume, so the login checks in
		// onClick and goActivity use the values stored when the view was created.
		username = SharedPreferenceService.getInstance().get(
				"username", "");
		token = SharedPreferenceService.getInstance().get(
				"token", "");

		containView.findViewById(R.id.center_my_suggestion).setOnClickListener(
				this);
		containView.findViewById(R.id.center_person_information)
				.setOnClickListener(this);
		containView.findViewById(R.id.center_my_pwd).setOnClickListener(this);
		containView.findViewById(R.id.center_my_baby).setOnClickListener(this);
		containView.findViewById(R.id.activity_personal_center_logout)
				.setOnClickListener(this);
		containView.findViewById(R.id.center_relation).setOnClickListener(this);
		containView.findViewById(R.id.center_employee)
				.setOnClickListener(this);
		containView.findViewById(R.id.center_law_notice).setOnClickListener(this);
		containView.findViewById(R.id.center_guide).setOnClickListener(this);
		containView.findViewById(R.id.center_update).setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on resume rather than at creation lets a nickname or avatar changed on
		// another screen show when the user comes back.
		initValues();
	}

	private void initValues() {
		String nickname = SharedPreferenceService.getInstance().get(
				"nickname", "");
		// A user with no stored nickname sees the login username instead.
		if ("".equals(nickname)) {
			activityPersonalCenterNicknameOrTel
					.setText(username);
		} else {
			activityPersonalCenterNicknameOrTel.setText(nickname);
		}

		header = SharedPreferenceService.getInstance().get(
				"headpic", "");
		// With no stored avatar path, the image view keeps what the layout gives it. A load that
		// throws falls back to the bundled default head image.
		if (!"".equals(header)) {
			try {
				ImageLoaderFactory.getImageLoaderimpl()
						.load(header, R.drawable.default_head,
								fragmentHomeNewHomeHeader);
			} catch (Exception e) {
				ImageLoaderFactory.getImageLoaderimpl().load(
						R.drawable.default_head, fragmentHomeNewHomeHeader);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.center_relation: {
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.center_my_baby: {
				// This uses the same rule as goActivity: a non-empty token opens the baby dialog,
				// and otherwise the user goes to login and the host activity is finished.
				if (token != null && !"".equals(token)) {
					DialogUtil dialogUtil = new DialogUtil(getActivity());
					dialogUtil.showMyBabyDialog();
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
				break;
			}
			case R.id.center_my_suggestion: {
				goActivity(MyCommentActivity.class);
				break;
			}
			case R.id.center_person_information: {
				goActivity(MyInfoEditActivity.class);
				break;
			}
			case R.id.center_my_pwd: {
				Intent intent = new Intent(getActivity(),
						ModifyActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.activity_personal_center_logout: {
				// Logout empties the token, sex, nickname, headpic and dbChildCode keys. The
				// username stays stored.
				SharedPreferenceService.getInstance().put(
						"token", "");
				SharedPreferenceService.getInstance().put(
						"sex", "");
				SharedPreferenceService.getInstance().put(
						"nickname", "");
				SharedPreferenceService.getInstance().put(
						"headpic", "");
				SharedPreferenceService.getInstance().put(
						"dbChildCode", "");
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);

				// Setting an empty alias clears the push alias bound to this device before the
				// host activity is finished.
				initAlias("");
				getActivity().finish();
				break;
			}
			case R.id.center_employee: {
				Intent intent = new Intent(getActivity(), EmployeeActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.center_guide: {
				Intent intent = new Intent(getActivity(), CenterGuideActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.center_law_notice: {
				Intent intent = new Intent(getActivity(), LawActivity.class);
				startActivity(intent);
				break;
			}
		}

	}

	private void update() {
	}

	private void initAlias(String userName) {
		JPushInterface.setAlias(getActivity(), userName,
				new TagAliasCallback() {
			@Override
			public void gotResult(int code, String userName,
								  Set<String> tags) {
			}
		});
	}

	/**
	 * Opens the given activity when the cached token is non-empty. Otherwise it goes to
	 * LoginActivity and finishes the host, so the user comes back through login rather than to
	 * this page.
	 */
	private void goActivity(Class activity) {
		if (token != null && !"".equals(token)) {
			Intent intent = new Intent(getActivity(), activity);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
	}

}
