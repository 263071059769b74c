package com.caltario.immunization.cloud.model;

import java.io.Serializable;

/**
 * Entity of table "vaccinesunit" (VaccinesUnitDao);
 * its columns are named after the fields.
 * A vaccination unit of the local reference data. Address, phone and clinic days may hold HTML.
 * Carried in a Bundle as "unit".
 */
public class VaccinesUnit implements Serializable {
    private static final long serialVersionUID = 1L;
    private String unitCode;
    private String unitName;
    private String unitAddress;
    private String unitTel;
    private String unitClinicday;

    public VaccinesUnit(String unitCode, String unitName, String unitAddress, String unitTel, String unitClinicday) {
        this.unitCode = unitCode;
        this.unitName = unitName;
        this.unitAddress = unitAddress;
        this.unitTel = unitTel;
        this.unitClinicday = unitClinicday;
    }

    public VaccinesUnit() {
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public String getUnitTel() {
        return unitTel;
    }

    public void setUnitTel(String unitTel) {
        this.unitTel = unitTel;
    }

    public String getUnitClinicday() {
        return unitClinicday;
    }

    public void setUnitClinicday(String unitClinicday) {
        this.unitClinicday = unitClinicday;
    }
}
