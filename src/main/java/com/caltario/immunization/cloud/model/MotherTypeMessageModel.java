package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * Entity of table "mothertypemessagemodel" (MotherTypeMessageModelDao);
 * its columns are named after the fields.
 * One mother-classroom category. Carried in a Bundle as "model".
 */
public class MotherTypeMessageModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String infoType; // 分类 "1"-"4", "4" 为行业资讯
    private String title;

    public MotherTypeMessageModel(String infoType, String title) {
        this.infoType = infoType;
        this.title = title;
    }

    public MotherTypeMessageModel() {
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
}
