/*
 * Links a bact code and an inoc time to a should month and an end month, all strings, built with a
 * four-argument constructor or built empty and filled by setters.
 */
package com.caltario.immunization.cloud.model;

public class VaccinesMonth {
    private String bactCode;
    private String inocTime;
    /**
     * The months are strings, so arithmetic or ordering on them needs parsing first, and nothing
     * checks that the should month does not come after the end month.
     */
    private String shouldVaccinesMonth;
    private String endVaccinesMonth;

    public VaccinesMonth(String bactCode, String inocTime, String shouldVaccinesMonth, String endVaccinesMonth) {
        this.bactCode = bactCode;
        this.inocTime = inocTime;
        this.shouldVaccinesMonth = shouldVaccinesMonth;
        this.endVaccinesMonth = endVaccinesMonth;
    }

    public VaccinesMonth() {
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

    public String getShouldVaccinesMonth() {
        return shouldVaccinesMonth;
    }

    public void setShouldVaccinesMonth(String shouldVaccinesMonth) {
        this.shouldVaccinesMonth = shouldVaccinesMonth;
    }

    public String getEndVaccinesMonth() {
        return endVaccinesMonth;
    }

    public void setEndVaccinesMonth(String endVaccinesMonth) {
        this.endVaccinesMonth = endVaccinesMonth;
    }
}
