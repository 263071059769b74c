/*
 * Mutable data holder for one message item: a Long id plus six String fields, set all at once
 * through the full constructor or one by one through setters after the empty constructor.
 */
package com.caltario.immunization.cloud.model;

public class AlreadyVaccinesMessageItemModel {

    /**
     * Boxed Long, so it stays null after the no-argument constructor until setId is called.
     */
    private Long id;
    private String chilName;
    private String bactCode;
    private String bigCode;
    /**
     * Dates and times are kept as raw Strings; no format is parsed or checked anywhere in this
     * class.
     */
    private String inocDate;
    private String inocTime;
    private String updateTime;

    /**
     * Assigns each argument as given, with no null or format checks; the six String parameters
     * share a type, so swapping two of them compiles silently.
     */
    public AlreadyVaccinesMessageItemModel(Long id, String chilName, String bactCode, String bigCode, String inocDate, String inocTime, String updateTime) {
        this.id = id;
        this.chilName = chilName;
        this.bactCode = bactCode;
        this.bigCode = bigCode;
        this.inocDate = inocDate;
        this.inocTime = inocTime;
        this.updateTime = updateTime;
    }

    public AlreadyVaccinesMessageItemModel() {
    }

    public String getChilName() {
        return chilName;
    }

    public void setChilName(String chilName) {
        this.chilName = chilName;
    }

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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
