/*
 * Mutable holder for one message item: a Long id and seven String fields, set together through the
 * eight-argument constructor or one at a time through setters after the empty constructor.
 */
package com.caltario.immunization.cloud.model;

public class EnterSchoolMessageItemModel {




    /**
     * Assigns every argument as given with no checks; the fields have no initializers, so
     * declaring them after the constructor changes nothing. The seven String parameters share a
     * type, so a wrong argument order compiles and stores values in the wrong fields.
     */
    public EnterSchoolMessageItemModel(Long id, String chilName, String bactCode, String inocDate, String inocTime, String shouldDate, String checkDetail, String updateTime) {
        this.id = id;
        this.chilName = chilName;
        this.bactCode = bactCode;
        this.inocDate = inocDate;
        this.inocTime = inocTime;
        this.shouldDate = shouldDate;
        this.checkDetail = checkDetail;
        this.updateTime = updateTime;
    }

    public EnterSchoolMessageItemModel() {
    }

    /**
     * Boxed Long, so it stays null after the empty constructor until setId is called.
     */
    private Long id;
    private String chilName;
    private String bactCode;
    private String inocDate;
    private String inocTime;
    /**
     * Like the other dates and times here, a raw String that is never parsed or compared in this
     * class.
     */
    private String shouldDate;
    private String checkDetail;
    private String updateTime;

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

    public String getShouldDate() {
        return shouldDate;
    }

    public void setShouldDate(String shouldDate) {
        this.shouldDate = shouldDate;
    }

    public String getCheckDetail() {
        return checkDetail;
    }

    public void setCheckDetail(String checkDetail) {
        this.checkDetail = checkDetail;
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
