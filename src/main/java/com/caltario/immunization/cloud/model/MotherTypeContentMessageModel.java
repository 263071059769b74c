/*
 * Holds one article of a mother-classroom category as six strings, used both as a table entity
 * and, being Serializable, as a Bundle extra. infoCode is the same key by which
 * MotherTypeDetailMessageModel is looked up, so an article and its cached text pair up through it.
 * The full constructor fills every field, while the empty one leaves all of them null for the
 * setters.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * Entity of table "mothertypecontentmessagemodel" (MotherTypeContentMessageModelDao);
 * its columns are named after the fields.
 * One article of a mother-classroom category. Carried in a Bundle as "model".
 */
public class MotherTypeContentMessageModel implements Serializable {
    /**
     * A fixed value keeps the serialized form readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String infoCode;
    private String infoType; // 分类 "1"-"3"
    private String title;
    private String img;
    private String pubTime;
    private String updateTime;

    /**
     * All six parameters are Strings, so passing them in the wrong order compiles and silently
     * swaps values. For example, swapping title and img stores the image string as the title.
     */
    public MotherTypeContentMessageModel(String infoCode, String infoType, String title, String img, String pubTime, String updateTime) {
        this.infoCode = infoCode;
        this.infoType = infoType;
        this.title = title;
        this.img = img;
        this.pubTime = pubTime;
        this.updateTime = updateTime;
    }

    public MotherTypeContentMessageModel() {
    }

    public String getInfoCode() {
        return infoCode;
    }

    public void setInfoCode(String infoCode) {
        this.infoCode = infoCode;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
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
