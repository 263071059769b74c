package com.caltario.immunization.cloud.model;

/**
 * Entity of table "jpushsavemodel" (JpushSaveModelDao);
 * its columns are named after the fields.
 * A push stored by MyReceiver. update() is called on it, so it has the single key id.
 */
public class JpushSaveModel {
    private Long id;
    private String chilCode;
    private String type; // 推送类型 1-5, MyReceiver 的常量
    private String name; // 宝宝姓名
    private String time; // 通知里的日期
    private String nowTime; // 收到的时间 yyyy-MM-dd HH:mm
    private String status; // "0" 未读, "1" 已读
    private String username;

    public JpushSaveModel(Long id, String chilCode, String type, String name, String time, String nowTime, String status, String username) {
        this.id = id;
        this.chilCode = chilCode;
        this.type = type;
        this.name = name;
        this.time = time;
        this.nowTime = nowTime;
        this.status = status;
        this.username = username;
    }

    public JpushSaveModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChilCode() {
        return chilCode;
    }

    public void setChilCode(String chilCode) {
        this.chilCode = chilCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
