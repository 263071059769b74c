/*
 * Mutable holder of six Strings, set either at once through the six-argument constructor or one by
 * one through setters after the empty constructor.
 */
package com.caltario.immunization.cloud.model;

/**
 * Title: BactInfo
 * 疫苗信息
 */
public class BactInfo {
    private String bactCode;//疫苗编码
    private String bactName;//疫苗名称
    private String bactShort;//疫苗简介
    private String preventSick;//预防疾病
    private String attentionBefore;//接种前注意事项
    private String attentionAfter;//接种后注意事项

    /**
     * Stores each argument as given without null or length checks; all six parameters are Strings,
     * so their order must match the field order exactly or values land in the wrong fields without
     * any error.
     */
    public BactInfo(String bactCode, String bactName, String bactShort, String preventSick, String attentionBefore, String attentionAfter) {
        this.bactCode = bactCode;
        this.bactName = bactName;
        this.bactShort = bactShort;
        this.preventSick = preventSick;
        this.attentionBefore = attentionBefore;
        this.attentionAfter = attentionAfter;
    }

    /**
     * Leaves every field null until the matching setter is called.
     */
    public BactInfo() {
    }

    /**
     * Getters return the stored reference directly, so a field never set reads back as null.
     */
    public String getBactCode() {
        return bactCode;
    }

    public void setBactCode(String bactCode) {
        this.bactCode = bactCode;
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
}
