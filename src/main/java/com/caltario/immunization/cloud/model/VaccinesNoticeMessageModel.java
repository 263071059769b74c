/*
 * Plain bean holding bact code, inoc date and inoc time strings; unlike JVaccinesNoticeModel it is
 * not Serializable, and its fields start null rather than empty.
 */
package com.caltario.immunization.cloud.model;

public class VaccinesNoticeMessageModel {
    private String bactCode;
    private String inocDate;
    private String inocTime;

    public String getBactCode() {
        return bactCode;
    }

    public void setBactCode(String bactCode) {
        this.bactCode = bactCode;
    }

    public String getInocDate() {
        return inocDate;
    }

    public void setInocDate(String inocDate) {
        this.inocDate = inocDate;
    }

    public String getInocTime() {
        return inocTime;
    }

    public void setInocTime(String inocTime) {
        this.inocTime = inocTime;
    }
}
