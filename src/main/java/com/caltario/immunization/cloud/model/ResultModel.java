package com.caltario.immunization.cloud.model;

/**
 * Envelope of every server answer. message is a String (a text to show) or JSON (an object or a
 * list), which the callers turn back into their models with JSON.toJSONString.
 */
public class ResultModel {
    private String result; // "1" 成功, "0" 失败, "-1" 登录失效 (the callers log out); some lists also "2"
    private Object message; // String or the JSON payload
    private String updateTime;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
