/*
 * Ends the session: it blanks the stored token and profile keys, clears the push alias, and opens
 * the login screen in a fresh task. setContext must be called first, because the alias call and
 * the activity start both use that stored context.
 */
package com.caltario.immunization.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caltario.immunization.cloud.ui.welcome.LoginActivity;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 登录失效（服务器返回 -1）时退出登录：清除保存的登录信息，取消推送别名，回到登录页
 */
public class LogoutUtil {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static void logout() {
		SharedPreferenceService.getInstance().put("token", "");
		SharedPreferenceService.getInstance().put("sex", "");
		SharedPreferenceService.getInstance().put("nickname", "");
		SharedPreferenceService.getInstance().put("headpic", "");
		SharedPreferenceService.getInstance().put("dbChildCode", "");
		// An empty alias stops pushes addressed to this device's account alias. The callback
		// ignores the result.
		JPushInterface.setAlias(context, "", new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
		});
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK allows a start from a non-activity context. Together with CLEAR_TASK it removes
		// every screen below the login screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
