package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * Entity of table "messagecenteritemmodel" (MessageCenterItemModelDao);
 * its columns are named after the fields.
 * A message-center message: the server fields (infoTime, unitName, infoContent, infoUrl) plus
 * isRead and userName set on this side. update() and delete() are called on it, so it has the
 * single key id. Carried in a Bundle as "model".
 */
public class MessageCenterItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String infoTime;
    private String unitName;
    private String infoContent;
    private String infoUrl;
    private int isRead; // 0 未读, 1 已读
    private String userName;

    public MessageCenterItemModel(Long id, String infoTime, String unitName, String infoContent, String infoUrl, int isRead, String userName) {
        this.id = id;
        this.infoTime = infoTime;
        this.unitName = unitName;
        this.infoContent = infoContent;
        this.infoUrl = infoUrl;
        this.isRead = isRead;
        this.userName = userName;
    }

    public MessageCenterItemModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInfoTime() {
        return infoTime;
    }

    public void setInfoTime(String infoTime) {
        this.infoTime = infoTime;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
