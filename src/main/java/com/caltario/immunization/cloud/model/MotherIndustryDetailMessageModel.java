package com.caltario.immunization.cloud.model;

/**
 * Entity of table "motherindustrydetailmessagemodel" (MotherIndustryDetailMessageModelDao);
 * its columns are named after the fields.
 * The cached text of one industry-news item, looked up by infoCode.
 */
public class MotherIndustryDetailMessageModel {
    private String infoCode;
    private String title;
    private String img;
    private String content;

    public MotherIndustryDetailMessageModel(String infoCode, String title, String img, String content) {
        this.infoCode = infoCode;
        this.title = title;
        this.img = img;
        this.content = content;
    }

    public MotherIndustryDetailMessageModel() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
