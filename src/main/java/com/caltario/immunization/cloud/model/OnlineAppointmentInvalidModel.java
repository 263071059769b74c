/*
 * Holds one past-appointment row as five display strings. There is only the default constructor,
 * so each field stays null until its setter runs.
 */
package com.caltario.immunization.cloud.model;

/**
 * One row of the past-appointments list, built from an OnlineAppointmentAllMessageModel.
 */
public class OnlineAppointmentInvalidModel {
    private String date;
    private String unit;
    private String time;
    private String person;
    /**
     * Nothing here limits status to the three values listed, so any other string is stored as it
     * is.
     */
    private String status; // 已接种 / 预约失败 / 爽约

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
