/*
 * Serializable bean that holds a reminder's type, child code, child name, appi date and title as
 * strings, each with a getter and a setter.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and changing the
 * fields can stop older serialized forms from being read.
 */
public class JAppointmentRemindModel implements Serializable {
    /**
     * Each field defaults to an empty string, so a new instance returns "" rather than null, but
     * the setters still accept null.
     */
    private String type = "";
    private String chilCode = "";
    private String chilName = "";
    private String appiDate = "";
    private String title = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChilCode() {
        return chilCode;
    }

    public void setChilCode(String chilCode) {
        this.chilCode = chilCode;
    }

    public String getChilName() {
        return chilName;
    }

    public void setChilName(String chilName) {
        this.chilName = chilName;
    }

    public String getAppiDate() {
        return appiDate;
    }

    public void setAppiDate(String appiDate) {
        this.appiDate = appiDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
