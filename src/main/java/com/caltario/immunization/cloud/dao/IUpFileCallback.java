/*
 * Receives an upload's progress as byte counts and a percent string, then the response text or the
 * error.
 */
package com.caltario.immunization.cloud.dao;

/**
 * 上传文件回调接口
 */
public interface IUpFileCallback {
    public void onProgress(long bytesWritten, long totalSize);

    public void onProgress(String progress);

    public void onSuccess(String response);

    public void onFailure(Throwable e);
}
