/*
 * Serializable item for one recommended bact entry, holding an id, bact code, bact free value,
 * corp name, ifImp, image, sp code and name, update time and a list of bact codes.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;
import java.util.List;

public class RecommendBactMessageItemModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable across compatible field changes;
     * change it only when old forms must be rejected.
     */
    private static final long serialVersionUID = 4232599333035508915L;
    private Long id;
    private String bactCode;
    private String bactFree;
    private String corpName;
    private String ifImp;
    private String img;
    private String spCode;
    private String spName;
    // 疫苗数据缓存时间标识
    private String updateTime;
    /**
     * The constructor does not set this field, so it stays null until setBactCodes is called, and
     * the getter returns that same list reference; serialization needs the runtime list type to be
     * serializable.
     */
    private List<String> bactCodes;

    /**
     * Takes nine values in declared field order but not bactCodes; the many adjacent String
     * parameters compile in any order, so callers must match positions exactly.
     */
    public RecommendBactMessageItemModel(Long id, String bactCode, String bactFree, String corpName, String ifImp, String img, String spCode, String spName, String updateTime) {
        this.id = id;
        this.bactCode = bactCode;
        this.bactFree = bactFree;
        this.corpName = corpName;
        this.ifImp = ifImp;
        this.img = img;
        this.spCode = spCode;
        this.spName = spName;
        this.updateTime = updateTime;
    }

    public RecommendBactMessageItemModel() {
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

    public String getBactFree() {
        return bactFree;
    }

    public void setBactFree(String bactFree) {
        this.bactFree = bactFree;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getIfImp() {
        return ifImp;
    }

    public void setIfImp(String ifImp) {
        this.ifImp = ifImp;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSpCode() {
        return spCode;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<String> getBactCodes() {
        return bactCodes;
    }

    public void setBactCodes(List<String> bactCodes) {
        this.bactCodes = bactCodes;
    }
}
