/*
 * Declares showWait, taking a title and a message, and an argument-free canWait.
 */
package com.caltario.framework.base;

/**
 * 对话框接口
 */
public interface IDialog {
    void showWait(String title, String message);

    void canWait();
}
