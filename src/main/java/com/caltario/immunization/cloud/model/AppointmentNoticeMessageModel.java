/*
 * Mutable holder for a notice: four String fields and a list of
 * AppointmentNoticeMessageDataItemModel entries, each reached through a plain getter and setter.
 */
package com.caltario.immunization.cloud.model;

import java.util.List;

public class AppointmentNoticeMessageModel {
    private String appiTime;
    private String content;
    private String curdp;
    /**
     * Null until setData is called; setData keeps the caller's list reference and getData hands
     * back that same reference, so changes made through either side show up in this model.
     */
    private List<AppointmentNoticeMessageDataItemModel> data;
    private String inocDate;

    public String getAppiTime() {
        return appiTime;
    }

    public void setAppiTime(String appiTime) {
        this.appiTime = appiTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCurdp() {
        return curdp;
    }

    public void setCurdp(String curdp) {
        this.curdp = curdp;
    }

    public List<AppointmentNoticeMessageDataItemModel> getData() {
        return data;
    }

    public void setData(List<AppointmentNoticeMessageDataItemModel> data) {
        this.data = data;
    }

    public String getInocDate() {
        return inocDate;
    }

    public void setInocDate(String inocDate) {
        this.inocDate = inocDate;
    }
}
