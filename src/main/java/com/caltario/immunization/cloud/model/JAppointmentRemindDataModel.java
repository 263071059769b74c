/*
 * Mutable carrier of three string values, read and written through plain getters and setters with
 * no validation.
 */
package com.caltario.immunization.cloud.model;

public class JAppointmentRemindDataModel {
    /**
     * All three fields start as null, since none has an initializer and no constructor sets them.
     */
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
