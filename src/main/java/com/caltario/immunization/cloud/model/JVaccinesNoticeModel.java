/*
 * Serializable bean that carries one notice's bact code, child code and name, inoc date and time,
 * type and title, all as strings with getters and setters.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed value, and
 * older serialized copies then fail to read.
 */
public class JVaccinesNoticeModel implements Serializable {
    /**
     * Because of the empty-string defaults, getters return "" on a new instance, while a setter
     * called with null replaces that default with null.
     */
    private String bactCode = "";
    private String chilCode = "";
    private String chilName = "";
    private String inocDate = "";
    private String inocTime = "";
    private String type = "";
    private String title = "";

    public String getBactCode() {
        return bactCode;
    }

    public void setBactCode(String bactCode) {
        this.bactCode = bactCode;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
