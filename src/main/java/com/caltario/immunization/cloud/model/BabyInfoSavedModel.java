/*
 * Flat, serializable and cloneable record that holds the same ten detail fields as BabyInfoModel,
 * the jbupdateTime and yzdateTime strings found on BabyModel, the four fields of BactModel, plus a
 * Long id, a username and a chooseBabyCheck string. Instances are built either through the full
 * nineteen-argument constructor or through the empty constructor followed by setters, and clone()
 * gives a field-by-field copy.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

public class BabyInfoSavedModel implements Serializable, Cloneable {

    /**
     * Fixed value so serialized instances still deserialize after compatible changes to the class;
     * changing it makes earlier serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2321547476902661588L;

    /**
     * Boxed Long, so it is null after the empty constructor until setId is called.
     */
    private Long id; //主键

    private String username; //用户名


    private String birthday; //生日
    private String chilCode; //宝宝编号
    private String chilname; //宝宝姓名
    private String curdp; // 当前接种点code
    private String fname; //父亲姓名
    private String head; //头像
    private String mname; //妈妈姓名
    private String predp; // 常规接种点code
    private String sex; //性别
    private String zoneCode; //区域code
    private String jbupdateTime; //修改时间

    /**
     * These four mirror BactModel's fields, so one instance holds at most one such set of values.
     */
    private String bactCode;
    private String bigCode;
    private String inocDate;
    private String inocTime;
    private String yzdateTime; //修改时间

    /**
     * A plain String; this class gives its content no meaning and checks nothing.
     */
    private String chooseBabyCheck;


    /**
     * Object.clone gives a shallow field copy; since every field is a String or Long, both
     * immutable, the copy shares no mutable state with the original. Because the class implements
     * Cloneable the exception is not thrown in practice, yet callers must still handle it and cast
     * the Object result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * Assigns all nineteen arguments in order with no checks; eighteen of them are Strings, so
     * arguments passed in the wrong order compile and are stored silently in the wrong fields.
     */
    public BabyInfoSavedModel(Long id, String username, String birthday, String chilCode, String chilname, String curdp, String fname, String head, String mname, String predp, String sex, String zoneCode, String jbupdateTime, String bactCode, String bigCode, String inocDate, String inocTime, String yzdateTime, String chooseBabyCheck) {
        this.id = id;
        this.username = username;
        this.birthday = birthday;
        this.chilCode = chilCode;
        this.chilname = chilname;
        this.curdp = curdp;
        this.fname = fname;
        this.head = head;
        this.mname = mname;
        this.predp = predp;
        this.sex = sex;
        this.zoneCode = zoneCode;
        this.jbupdateTime = jbupdateTime;
        this.bactCode = bactCode;
        this.bigCode = bigCode;
        this.inocDate = inocDate;
        this.inocTime = inocTime;
        this.yzdateTime = yzdateTime;
        this.chooseBabyCheck = chooseBabyCheck;

    }


    /**
     * Leaves every field null, so values must be filled in through the setters.
     */
    public BabyInfoSavedModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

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

    public String getJbupdateTime() {
        return jbupdateTime;
    }

    public void setJbupdateTime(String jbupdateTime) {
        this.jbupdateTime = jbupdateTime;
    }

    public String getBactCode() {
        return bactCode;
    }

    public void setBactCode(String bactCode) {
        this.bactCode = bactCode;
    }

    public String getBigCode() {
        return bigCode;
    }

    public void setBigCode(String bigCode) {
        this.bigCode = bigCode;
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

    public String getYzdateTime() {
        return yzdateTime;
    }

    public void setYzdateTime(String yzdateTime) {
        this.yzdateTime = yzdateTime;
    }

    public String getChooseBabyCheck() {
        return chooseBabyCheck;
    }

    public void setChooseBabyCheck(String chooseBabyCheck) {
        this.chooseBabyCheck = chooseBabyCheck;
    }


}
