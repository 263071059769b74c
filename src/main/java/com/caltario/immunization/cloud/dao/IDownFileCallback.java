/*
 * Receives a download's progress as byte counts and as a percent string, then the body bytes or
 * the error.
 */
package com.caltario.immunization.cloud.dao;

/**
 * 下载进度、情况回调函数
 */
public interface IDownFileCallback {
    public void onProgress(long bytesWritten, long totalSize);

    public void onProgress(String progress);

    public void onSuccess(byte[] response);

    public void onFailure(Throwable e);
}
