/*
 * Describes one row of the industry-news list as five strings, used both as a table entity and,
 * being Serializable, as a Bundle extra. The full constructor sets every field, while the empty
 * one leaves them null for the setters to fill. No field is checked or derived here.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * Entity of table "motherindustryinfomessagemodel" (MotherIndustryInfoMessageModelDao);
 * its columns are named after the fields.
 * One row of the industry-news list. Carried in a Bundle as "model".
 */
public class MotherIndustryInfoMessageModel implements Serializable {
    /**
     * A fixed value keeps the serialized form readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The same code keys MotherIndustryDetailMessageModel, so a list row and its cached text are
     * matched only when both carry an identical infoCode.
     */
    private String infoCode;
    private String title;
    private String img;
    /**
     * pubTime and updateTime are kept as the strings given, and no date format is parsed or
     * enforced.
     */
    private String pubTime;
    private String updateTime;

    public MotherIndustryInfoMessageModel(String infoCode, String title, String img, String pubTime, String updateTime) {
        this.infoCode = infoCode;
        this.title = title;
        this.img = img;
        this.pubTime = pubTime;
        this.updateTime = updateTime;
    }

    public MotherIndustryInfoMessageModel() {
    }

    public String getInfoCode() {
        return infoCode;
    }

    public void setInfoCode(String infoCode) {
        this.infoCode = infoCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
