/*
 * Serializable holder with the same four fields as DiseaseInfo plus a recommend string, each null
 * until set, since there is no constructor or initializer.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * Title: DiseaseInfoModel
 * 疾病信息
 */
public class DiseaseInfoModel implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class's structure;
     * adding, removing or changing members alters it, and earlier serialized instances then fail
     * to deserialize.
     */
    private String diseaseName;//疾病名称
    private String diseaseDetail;//疾病简介
    private String bactCode;//疫苗编码
    private String bactName;//疫苗名称
    private String recommend; //推荐接种疫苗

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getDiseaseDetail() {
        return diseaseDetail;
    }

    public void setDiseaseDetail(String diseaseDetail) {
        this.diseaseDetail = diseaseDetail;
    }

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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

}
