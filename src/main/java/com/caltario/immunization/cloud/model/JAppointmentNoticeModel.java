/*
 * Serializable holder of five Strings, each starting as an empty string, so getters never return
 * null unless a setter was passed null.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

public class JAppointmentNoticeModel implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape, and any
     * member change breaks reading earlier serialized instances.
     */
    private String type = ""; //提醒类型
    private String appiDate = ""; //预约时间
    private String chilCode = "";
    private String chilName = "";
    private String title = ""; //内容

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppiDate() {
        return appiDate;
    }

    public void setAppiDate(String appiDate) {
        this.appiDate = appiDate;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
