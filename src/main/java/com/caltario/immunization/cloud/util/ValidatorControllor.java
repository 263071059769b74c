/*
 * Creates Saripaar validators and shows the first failed rule's message as a long Toast, moving
 * focus to the failing EditText.
 */
package com.caltario.immunization.cloud.util;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caltario.framework.utils.Utils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

/**
 * Validator验证器管理类
 * 
 */
public class ValidatorControllor {
	/**
	 * 创建验证器并设置监听
	 * 
	 * @param listener
	 */
	public static Validator initValidator(Validator.ValidationListener listener) {
		Validator validator = new Validator(listener);
		// The listener object is the constructor argument and is also registered as the validation
		// listener.
		validator.setValidationListener(listener);
		return validator;
	}

	/**
	 * 验证失败后处理
	 * 
	 * @param failedView
	 * @param failedRule
	 */
	public static void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Failures on views other than EditText get no focus change and no message.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			Toast.makeText(Utils.context, message, Toast.LENGTH_LONG).show();
		}
	}
}
