/*
 * Mutable holder of four Strings, filled through the four-argument constructor or through the
 * empty constructor and setters.
 */
package com.caltario.immunization.cloud.model;

/**
 * Title: DiseaseInfo
 * 疾病名称、简介、疫苗编码、疫苗名称
 */
public class DiseaseInfo {
    private String diseaseName;//疾病名称
    private String diseaseDetail;//疾病简介
    private String bactCode;//疫苗编码
    private String bactName;//疫苗名称

    /**
     * Stores each argument as given with no checks; all four are Strings, so their order must
     * match the field order or values land in the wrong fields silently.
     */
    public DiseaseInfo(String diseaseName, String diseaseDetail, String bactCode, String bactName) {
        this.diseaseName = diseaseName;
        this.diseaseDetail = diseaseDetail;
        this.bactCode = bactCode;
        this.bactName = bactName;
    }

    /**
     * Leaves all four fields null until their setters are called.
     */
    public DiseaseInfo() {
    }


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
}
