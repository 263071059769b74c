/*
 * Mutable holder for one entry of an appointment notice: three String fields and one boolean flag,
 * each with a getter and setter.
 */
package com.caltario.immunization.cloud.model;

public class AppointmentNoticeMessageDataItemModel {

    private String bactCode;
    private String inocTime;
    /**
     * Kept as a String, so no numeric parsing or rounding happens here.
     */
    private String money;

    /**
     * Primitive boolean, so it reads false until setIfYZ(true) is called.
     */
    private boolean ifYZ;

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


    public boolean isIfYZ() {
        return ifYZ;
    }

    public void setIfYZ(boolean ifYZ) {
        this.ifYZ = ifYZ;
    }
}
