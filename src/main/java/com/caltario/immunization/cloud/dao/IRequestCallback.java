/*
 * Receives a request's response body as text, or the error that ended it.
 */
package com.caltario.immunization.cloud.dao;

/**
 * 发送请求回调函数接口
 */
public interface IRequestCallback {
    public void onSuccess(String data);

    public void onFailure(Throwable e);
}
