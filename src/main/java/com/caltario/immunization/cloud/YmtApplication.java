/*
 * onCreate runs the base setup, stores this object in the static field that getInstances reads,
 * then passes itself to SharedPreferenceService. Before onCreate has run, getInstances returns
 * null.
 */
package com.caltario.immunization.cloud;

import com.caltario.framework.base.BaseApplication;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

/**
 * 应用入口：初始化工具类库（BaseApplication）与配置存储
 */
public class YmtApplication extends BaseApplication {
    private static YmtApplication instance;
    /**
     * 系统标识，随每个请求以 sysMark 参数发送
     */
    private String sysMark = "YMTHOME";

    public static YmtApplication getInstances() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferenceService.getInstance(this);
    }

    public String getSysMark() {
        return sysMark;
    }
}
