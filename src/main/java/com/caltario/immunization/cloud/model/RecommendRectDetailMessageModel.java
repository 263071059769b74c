/*
 * Detail record for one sp code with its name, English name, image and several text fields named
 * by short codes, all strings, built by a twelve-argument constructor or built empty and filled by
 * setters.
 */
package com.caltario.immunization.cloud.model;

/**
 * Not Serializable, unlike RecommendBactMessageItemModel, so it cannot go through Java
 * serialization as it stands.
 */
public class RecommendRectDetailMessageModel {
    private String spCode;
    private String engName;
    private String img;
    /**
     * The fields from jzdx through zysx use short code names; keep them as they are, because
     * accessor names derive from them and any name-based mapping matches on them.
     */
    private String jzdx;
    private String mycx;
    private String spName;
    private String tjly;
    private String ymName;
    private String zyyt;
    private String blfy;
    private String jinji;
    private String zysx;

    /**
     * The twelve String parameters are assigned in the order spCode, engName, img, jzdx, mycx,
     * spName, tjly, ymName, zyyt, blfy, jinji, zysx; spName comes sixth, not next to spCode, so
     * positional calls must follow this list.
     */
    public RecommendRectDetailMessageModel(String spCode, String engName, String img, String jzdx, String mycx, String spName, String tjly, String ymName, String zyyt, String blfy, String jinji, String zysx) {
        this.spCode = spCode;
        this.engName = engName;
        this.img = img;
        this.jzdx = jzdx;
        this.mycx = mycx;
        this.spName = spName;
        this.tjly = tjly;
        this.ymName = ymName;
        this.zyyt = zyyt;
        this.blfy = blfy;
        this.jinji = jinji;
        this.zysx = zysx;
    }

    /**
     * The no-argument form leaves all twelve fields null until setters run.
     */
    public RecommendRectDetailMessageModel() {
    }

    public String getSpCode() {
        return spCode;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJzdx() {
        return jzdx;
    }

    public void setJzdx(String jzdx) {
        this.jzdx = jzdx;
    }

    public String getMycx() {
        return mycx;
    }

    public void setMycx(String mycx) {
        this.mycx = mycx;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getTjly() {
        return tjly;
    }

    public void setTjly(String tjly) {
        this.tjly = tjly;
    }

    public String getYmName() {
        return ymName;
    }

    public void setYmName(String ymName) {
        this.ymName = ymName;
    }

    public String getZyyt() {
        return zyyt;
    }

    public void setZyyt(String zyyt) {
        this.zyyt = zyyt;
    }

    public String getBlfy() {
        return blfy;
    }

    public void setBlfy(String blfy) {
        this.blfy = blfy;
    }

    public String getJinji() {
        return jinji;
    }

    public void setJinji(String jinji) {
        this.jinji = jinji;
    }

    public String getZysx() {
        return zysx;
    }

    public void setZysx(String zysx) {
        this.zysx = zysx;
    }
}
