/*
 * Mutable holder for one baby's details as ten String fields with plain getters and setters;
 * BabyModel holds one of these in its jb field.
 */
package com.caltario.immunization.cloud.model;

/**
 * 宝宝信息
 */
public class BabyInfoModel {
    /**
     * Each field is a raw String with no parsing or validation, so birthday and sex accept any
     * text the caller sets.
     */
    private String birthday; //生日
    private String chilCode; //宝宝编号
    private String chilname; //宝宝姓名
    /**
     * The current and regular point codes are set independently; nothing here ties one to the
     * other.
     */
    private String curdp; // 当前接种点code
    private String fname; //父亲姓名
    private String head; //头像
    private String mname; //妈妈姓名
    private String predp; // 常规接种点code
    private String sex; //性别
    private String zoneCode; //区域code


    /**
     * Getters return exactly what was last set, and null for any field never set, since the class
     * has no constructor or initializers.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChilCode() {
        return chilCode;
    }

    public void setChilCode(String chilCode) {
        this.chilCode = chilCode;
    }

    public String getChilname() {
        return chilname;
    }

    public void setChilname(String chilname) {
        this.chilname = chilname;
    }

    public String getCurdp() {
        return curdp;
    }

    public void setCurdp(String curdp) {
        this.curdp = curdp;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getPredp() {
        return predp;
    }

    public void setPredp(String predp) {
        this.predp = predp;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }
}
