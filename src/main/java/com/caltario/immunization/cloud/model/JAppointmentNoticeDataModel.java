/*
 * Mutable holder of three Strings, each null until its setter is called; it has the same three
 * fields as AppointmentNoticeMessageDataItemModel without the boolean flag.
 */
package com.caltario.immunization.cloud.model;

public class JAppointmentNoticeDataModel {

    private String bactCode;
    private String inocTime;
    private String money;

    public String getBactCode() {
        return bactCode;
    }

    public void setBactCode(String bactCode) {
        this.bactCode = bactCode;
    }

    public String getInocTime() {
        return inocTime;
    }

    public void setInocTime(String inocTime) {
        this.inocTime = inocTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
