/*
 * Declares one method that shows a message string as a toast.
 */
package com.caltario.framework.base;

/**
 * 提示信息接口
 */
public interface IToast {
    void showToast(String message);
}
