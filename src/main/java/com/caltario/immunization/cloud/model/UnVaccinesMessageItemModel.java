/*
 * Holds one child's entry for a vaccine code and inoc time, with month, detail, should date and
 * update time text, under a Long id, built by an eight-argument constructor or built empty and
 * filled by setters.
 */
package com.caltario.immunization.cloud.model;

public class UnVaccinesMessageItemModel {
    private Long id;
    //儿童姓名
    private String chilName;
    //疫苗编码
    private String bactCode;
    /**
     * Stored as text with no parsing or range check, as are the other String fields.
     */
    private String inocTime;
    //应该接种时间
    private String month;
    //详情
    private String detail;
    //应该接种时间
    private String shouldDate;
    //更新时间
    private String updateTime;

    /**
     * Parameters map to fields by position; month and shouldDate are both Strings placed among
     * other Strings, so swapping them compiles and stores the values in the wrong fields.
     */
    public UnVaccinesMessageItemModel(Long id, String chilName, String bactCode, String inocTime, String month, String detail, String shouldDate,String updateTime) {
        this.id = id;
        this.chilName = chilName;
        this.bactCode = bactCode;
        this.inocTime = inocTime;
        this.month = month;
        this.detail = detail;
        this.shouldDate = shouldDate;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null, including id.
     */
    public UnVaccinesMessageItemModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getInocTime() {
        return inocTime;
    }

    public void setInocTime(String inocTime) {
        this.inocTime = inocTime;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getShouldDate() {
        return shouldDate;
    }

    public void setShouldDate(String shouldDate) {
        this.shouldDate = shouldDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
