/*
 * Mutable holder of four Strings, each null until its setter is called, since the class declares
 * no constructor or initializers; BabyModel keeps a list of these in yz.
 */
package com.caltario.immunization.cloud.model;

/**
 * 接种史
 */
public class BactModel {
    private String bactCode ;
    private String bigCode ;

    /**
     * Date and time are raw Strings; no format is parsed or checked.
     */
    private String inocDate;
    private String inocTime;

    public String getBactCode() {
        return bactCode;
    }

    public void setBactCode(String bactCode) {
        this.bactCode = bactCode;
    }

    public String getBigCode() {
        return bigCode;
    }

    public void setBigCode(String bigCode) {
        this.bigCode = bigCode;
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
