/*
 * Holds the fields of a registration-reminder push as plain strings, with getters and setters and
 * no logic. Because every field starts as "", a getter returns "" for any field the push never
 * set, but a setter given null still stores null.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * Push of type 4 (登记提醒). Every field starts as "" rather than null. Carried in a Bundle as
 * "jRegisterRemindModel".
 */
public class JRegisterRemindModel implements Serializable {
    /**
     * A fixed value keeps the serialized form readable by the Bundle after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;
    private String chilCode = "";
    private String chilName = "";
    private String pointDate = ""; // 预约日期
    private String timeName = ""; // 预约时段
    private String title = ""; // 内容

    public String getChilCode() {
        return chilCode;
    }

    public void setChilCode(String chilCode) {
        this.chilCode = chilCode;
    }

    public String getChilName() {
        return chilName;
    }

    public void setChilName(String chilName) {
        this.chilName = chilName;
    }

    public String getPointDate() {
        return pointDate;
    }

    public void setPointDate(String pointDate) {
        this.pointDate = pointDate;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
