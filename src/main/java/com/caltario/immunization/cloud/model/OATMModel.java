/*
 * Holds one appointment time slot as three strings. surNum is text, so a caller that compares
 * remaining counts must parse it, and nothing here guards against a null or non-numeric value.
 */
package com.caltario.immunization.cloud.model;

/**
 * One time slot of a day in OnlineAppointmentTimeMessageModel.appiTime.
 */
public class OATMModel {
    private String timeName;
    private String timeCode;
    private String surNum; // 剩余号数

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public String getSurNum() {
        return surNum;
    }

    public void setSurNum(String surNum) {
        this.surNum = surNum;
    }
}
