/*
 * Mutable holder of three Strings and an int, filled through the four-argument constructor or
 * through the empty constructor and setters.
 */
package com.caltario.immunization.cloud.model;

/**
 * Title: Bact
 * 疫苗信息 + 接种史
 */
public class Bact {
    private String bactCode;
    private String inocTime;
    private String totalTime;

    /**
     * Primitive int, so it is 0 rather than null when the empty constructor is used, and 0 cannot
     * be told apart from a month explicitly set to zero.
     */
    private int month;

    public Bact(String bactCode, String inocTime, String totalTime, int month) {
        this.bactCode = bactCode;
        this.inocTime = inocTime;
        this.totalTime = totalTime;
        this.month = month;
    }

    public Bact() {
    }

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

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }


}
