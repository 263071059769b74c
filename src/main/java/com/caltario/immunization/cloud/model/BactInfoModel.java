/*
 * Serializable holder that carries the same four fields as Bact and the same five descriptive
 * fields as BactInfo, plus a Long id and a recommend string, so one object can hold both sets of
 * values at once. It is filled either through the eleven-argument constructor or through the empty
 * constructor and setters.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * Title: BactInfoModel
 * 疫苗信息
 */
public class BactInfoModel implements Serializable {

    /**
     * Fixed so serialized forms stay readable after compatible class changes; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5570378178142334839L;

    /**
     * Boxed Long, so it reads null after the empty constructor until setId is called.
     */
    private Long id; //主键
    private String bactCode;
    private String inocTime;
    private String totalTime;

    /**
     * Primitive int, defaulting to 0 after the empty constructor; a 0 here cannot be told apart
     * from a value explicitly set to zero.
     */
    private int month;
    private String bactName;//疫苗名称
    private String bactShort;//疫苗简介
    private String preventSick;//预防疾病
    private String attentionBefore;//接种前注意事项
    private String attentionAfter;//接种后注意事项
    private String recommend; //推荐接种疫苗

    /**
     * Assigns all eleven arguments with no checks; apart from id and month every parameter is a
     * String, so swapping two of them compiles and stores the values in the wrong fields.
     */
    public BactInfoModel(Long id, String bactCode, String inocTime, String totalTime, int month, String bactName, String bactShort, String preventSick, String attentionBefore, String attentionAfter, String recommend) {
        this.id = id;
        this.bactCode = bactCode;
        this.inocTime = inocTime;
        this.totalTime = totalTime;
        this.month = month;
        this.bactName = bactName;
        this.bactShort = bactShort;
        this.preventSick = preventSick;
        this.attentionBefore = attentionBefore;
        this.attentionAfter = attentionAfter;
        this.recommend = recommend;
    }


    public BactInfoModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBactCode() {
        return bactCode;
    }

    public void setBactCode(String bactCode) {
        this.bactCode = bactCode;
    }

    public String getInocTime() {
        return inocTime;
    }

    public void setInocTime(String inocTime) {
        this.inocTime = inocTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getBactName() {
        return bactName;
    }

    public void setBactName(String bactName) {
        this.bactName = bactName;
    }

    public String getBactShort() {
        return bactShort;
    }

    public void setBactShort(String bactShort) {
        this.bactShort = bactShort;
    }

    public String getPreventSick() {
        return preventSick;
    }

    public void setPreventSick(String preventSick) {
        this.preventSick = preventSick;
    }

    public String getAttentionBefore() {
        return attentionBefore;
    }

    public void setAttentionBefore(String attentionBefore) {
        this.attentionBefore = attentionBefore;
    }

    public String getAttentionAfter() {
        return attentionAfter;
    }

    public void setAttentionAfter(String attentionAfter) {
        this.attentionAfter = attentionAfter;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
