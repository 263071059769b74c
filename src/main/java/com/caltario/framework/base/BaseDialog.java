/*
 * Builds and shows alert, list, single-choice, multi-choice, yes/no, text-input and progress
 * dialogs. All of them attach to the application's current activity, not to the activity passed
 * in. One ProgressDialog field is shared by showWait and showProgressDialog, so canWait and
 * showProgressDialog(int) act on whichever of those was opened most recently. The AlertDialog
 * builders are not kept; their buttons report back only through the listeners passed in. Null or
 * empty titles are skipped everywhere except showYesNoDialog.
 */
package com.caltario.framework.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 基础对话框管理类
 */
public class BaseDialog implements IDialog {
    /**
     * Only used to reach BaseApplication and its current activity.
     */
    private Activity activity;
    /**
     * Replaced on each showWait or showProgressDialog call without dismissing the earlier one.
     */
    private ProgressDialog progressDialog;

    public BaseDialog(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 警示框展示
     *
     * @param title   警示框标题
     * @param message 警示框提示信息
     */
    public void alert(String title, String message) {
        Activity currentActivity = ((BaseApplication) activity.getApplication()).getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        // A null or empty title leaves the dialog without a title bar.
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // Back and outside touches do not close it. Only the OK button closes it, and its null
        // listener just dismisses.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    /**
     * 显示长时间等待界面
     *
     * @param title   长时间等待界面标题
     * @param message 长时间等待界面提示信息
     */
    public void showWait(String title, String message) {
        Activity currentActivity = ((BaseApplication) activity.getApplication()).getCurrentActivity();
        // The arguments mean not indeterminate and not cancelable, so only canWait or
        // showProgressDialog(int) can close it.
        progressDialog = ProgressDialog.show(currentActivity, title, message, false, false);
    }

    /**
     * 取消长时间等待界面
     */
    public void canWait() {
        // Before any wait or progress dialog has been shown this does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 对话单选框
     *
     * @param title 对话框标题
     */
    public void showSingleDialog(String title, final CharSequence[] items, final DialogInterface.OnClickListener itemListener) {
        Activity currentActivity = ((BaseApplication) activity.getApplication()).getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        // Tapping an item passes its index to itemListener and closes the list.
        builder.setItems(items, itemListener);
        builder.show();
    }

    /**
     * 对话单选框
     *
     * @param title 对话框标题
     */
    public void showSingleDialog(String title, final CharSequence[] items, final int checkedItem, final DialogInterface.OnClickListener itemListener,
                                 final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        Activity currentActivity = ((BaseApplication) activity.getApplication()).getCurrentActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        // checkedItem is the index shown as preselected. Tapping an item only reports it; the
        // buttons close the dialog.
        builder.setSingleChoiceItems(items, checkedItem, itemListener);
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton("取消", negativeListener);
        builder.show();
    }

    /**
     * 对话是否框
     *
     * @param title 对话框标题
     */
    public void showYesNoDialog(String title, String message, final DialogInterface.OnClickListener positiveListener,
                                final DialogInterface.OnClickListener negativeListener) {
        Activity currentActivity = ((BaseApplication) activity.getApplication()).getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        // The title is set even when null or empty.
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("是", positiveListener);
        builder.setNegativeButton("否", negativeListener);
        builder.show();
    }

    /**
     * 对话多选框
     *
     * @param title 对话框标题
     */
    public void showMultiDialog(String title, final CharSequence[] items, final boolean[] checked, final DialogInterface.OnMultiChoiceClickListener itemListener,
                                final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        Activity currentActivity = ((BaseApplication) activity.getApplication()).getCurrentActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        // checked gives the initial state of each item. itemListener receives the index and new
        // state on every toggle.
        builder.setMultiChoiceItems(items, checked, itemListener);
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton("取消", negativeListener);
        builder.show();
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog(String title, String message, int max) {
        Activity currentActivity = ((BaseApplication) activity.getApplication()).getCurrentActivity();
        progressDialog = new ProgressDialog(currentActivity);
        if (title != null && !"".equals(title)) {
            progressDialog.setTitle(title);
        }
        if (message != null && !"".equals(message)) {
            progressDialog.setMessage(message);
        }
        // The bar runs from 0 to max in horizontal style and cannot be cancelled by the user.
        progressDialog.setMax(max);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    /**
     * 改变进度条
     */
    public void showProgressDialog(int progress) {
        if (progressDialog != null) {
            // Progress at or beyond max dismisses the dialog. With max 100, a value of 99 is
            // shown, and a value of 100 closes it, so the full bar is never drawn.
            if (progressDialog.getMax() > progress) {
                progressDialog.setProgress(progress);
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows the given EditText as the dialog body. The listeners must read the text themselves.
     * The view must not already belong to another parent, or setView fails when the dialog shows.
     */
    public void showConfigDialog(String title, EditText editText, final DialogInterface.OnClickListener positiveListener,
                                 final DialogInterface.OnClickListener negativeListener) {
        Activity currentActivity = ((BaseApplication) activity.getApplication()).getCurrentActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        // Makes the field focusable so the user can type into it.
        editText.setFocusable(true);
        builder.setView(editText);
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton("取消", negativeListener);
        builder.show();
    }
}
