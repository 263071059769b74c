/*
 * Implements IRequestManager with the android-async-http library. Every call builds a new client
 * with a 5000 ms connect timeout and one retry. post returns the body as text, downFile posts to
 * the URL and hands back the raw bytes, and upFile sends fields and files together. Progress goes
 * to both onProgress overloads, as byte counts and as a whole-number percent string.
 */
package com.caltario.immunization.cloud.daoimpl;

import com.caltario.immunization.cloud.dao.IDownFileCallback;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.dao.IRequestManager;
import com.caltario.immunization.cloud.dao.IUpFileCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * 网络请求管理实现类，采用了AsyncHttpClient来进行网络请求
 */
public class RequestManagerImpl implements IRequestManager {

    /**
     * Holder idiom: one shared instance, created on first getInstance().
     */
    private static class SingletonHolder {
        private static final RequestManagerImpl INSTANCE = new RequestManagerImpl();
    }

    public static RequestManagerImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void get(String url, IRequestCallback callback) {

    }

    @Override
    public void post(String url, Map<String, String> params, final IRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        // Each map entry becomes one form field; a null params map throws NullPointerException
        // before any request is made.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.add(entry.getKey(), entry.getValue());
        }
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setConnectTimeout(5000);
        // Allows one retry, with 5000 ms as the retry timeout; the callback hears only the final
        // success or failure.
        asyncHttpClient.setMaxRetriesAndTimeout(1, 5000);
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onSuccess(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void downFile(String url, final IDownFileCallback callback) {
        // SyncHttpClient runs the request on the calling thread, so downFile blocks until the
        // callbacks have run and must not be called from Android's main thread.
        AsyncHttpClient asyncHttpClient = new SyncHttpClient();
        asyncHttpClient.setConnectTimeout(5000);
        asyncHttpClient.setMaxConnections(1);
        asyncHttpClient.setMaxRetriesAndTimeout(1, 5000);
        // Sent as a POST with no parameters; the whole response body is kept in memory and passed
        // on as one byte array.
        asyncHttpClient.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                callback.onFailure(error);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                callback.onProgress(bytesWritten, totalSize);
                // The percent is truncated: 512 of 2048 bytes gives "25%", and 2047 of 2048 gives
                // 99.95, shown as "99%". A totalSize of 0 makes the division NaN or Infinity,
                // which the int cast turns into 0 or Integer.MAX_VALUE.
                callback.onProgress(String.valueOf((int) (bytesWritten * 1.0 / totalSize * 100)) + "%");
            }
        });
    }

    @Override
    public void upFile(String url, Map<String, String> params, Map<String, File> files, final IUpFileCallback callback) {
        // FileNotFoundException comes only from putting a File that cannot be found. It is
        // reported through onFailure, and no request is sent.
        try {
            RequestParams requestParams = new RequestParams();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // Text fields and files share one RequestParams, so the body goes out as multipart
                // form data once a file is added.
                requestParams.put(entry.getKey(), entry.getValue());
            }
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setConnectTimeout(5000);
            asyncHttpClient.setMaxConnections(1);
            asyncHttpClient.setMaxRetriesAndTimeout(1, 5000);
            asyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // Decodes the bytes with the platform default charset, which is UTF-8 on
                    // Android.
                    callback.onSuccess(new String(response));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    callback.onFailure(error);
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    callback.onProgress(bytesWritten, totalSize);
                    // Uses the same truncated percent formula as downFile.
                    callback.onProgress(String.valueOf((int) (bytesWritten * 1.0 / totalSize * 100)) + "%");
                }
            });
        } catch (FileNotFoundException e) {
            callback.onFailure(e);
        }
    }
}
