/*
 * Flat bean for one online appointment, holding its code, date, time code and name, child code,
 * user name, appela and the ifCancel, ifNo, ifOnTimeNo and ifDown values, all as strings with
 * getters and setters.
 */
package com.caltario.immunization.cloud.model;

public class OnlineAppointmentAllMessageModel {

    /**
     * No constructor is declared, so Java supplies the no-argument one, every field starts null,
     * and values arrive only through setters.
     */
    private String appiCode;
    private String appiDate;
    /**
     * Cancel time is text like the other times, and nothing checks that it holds a valid
     * timestamp.
     */
    private String cancelTime;
    private String chilCode;
    private String curdp;
    /**
     * The if-prefixed fields are Strings rather than booleans, so checking them needs a string
     * comparison, and null means the setter was never called.
     */
    private String ifCancel;
    private String ifNo;
    private String ifOnTimeNo;
    private String noTime;
    /**
     * Time code and time name are stored separately, and nothing keeps the two consistent with
     * each other.
     */
    private String timeCode;
    private String timeName;
    private String ifDown;
    /**
     * User name and appela sit beside the appointment fields and match the same two fields held by
     * MyAppelaMessageItemModel.
     */
    private String userName;
    private String appela;

    public String getAppiCode() {
        return appiCode;
    }

    public void setAppiCode(String appiCode) {
        this.appiCode = appiCode;
    }

    public String getAppiDate() {
        return appiDate;
    }

    public void setAppiDate(String appiDate) {
        this.appiDate = appiDate;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getChilCode() {
        return chilCode;
    }

    public void setChilCode(String chilCode) {
        this.chilCode = chilCode;
    }

    public String getCurdp() {
        return curdp;
    }

    public void setCurdp(String curdp) {
        this.curdp = curdp;
    }

    public String getIfCancel() {
        return ifCancel;
    }

    public void setIfCancel(String ifCancel) {
        this.ifCancel = ifCancel;
    }

    public String getIfNo() {
        return ifNo;
    }

    public void setIfNo(String ifNo) {
        this.ifNo = ifNo;
    }

    public String getIfOnTimeNo() {
        return ifOnTimeNo;
    }

    public void setIfOnTimeNo(String ifOnTimeNo) {
        this.ifOnTimeNo = ifOnTimeNo;
    }

    public String getNoTime() {
        return noTime;
    }

    public void setNoTime(String noTime) {
        this.noTime = noTime;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getIfDown() {
        return ifDown;
    }

    public void setIfDown(String ifDown) {
        this.ifDown = ifDown;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppela() {
        return appela;
    }

    public void setAppela(String appela) {
        this.appela = appela;
    }
}
