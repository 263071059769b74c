/*
 * HTTP operations for GET, form POST, in-memory download and file upload. Each reports back
 * through its own callback interface instead of a return value.
 */
package com.caltario.immunization.cloud.dao;

import java.io.File;
import java.util.Map;

/**
 * 网络请求管理器接口
 */
public interface IRequestManager {
    public void get(String url, IRequestCallback callback);

    public void post(String url, Map<String, String> params, IRequestCallback callback);

    public void downFile(String url, IDownFileCallback callback);

    public void upFile(String url, Map<String, String> params, Map<String, File> files, IUpFileCallback callback);
}
