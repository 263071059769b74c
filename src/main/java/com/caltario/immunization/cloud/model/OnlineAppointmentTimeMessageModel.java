/*
 * Pairs one appi date string with a list of OATMModel entries; the setter stores the given list
 * reference without copying it, so later changes to that list show through.
 */
package com.caltario.immunization.cloud.model;

import java.util.List;

public class OnlineAppointmentTimeMessageModel {
    private String appiDate;
    private List<OATMModel> appiTime;

    public String getAppiDate() {
        return appiDate;
    }

    public void setAppiDate(String appiDate) {
        this.appiDate = appiDate;
    }

    public List<OATMModel> getAppiTime() {
        return appiTime;
    }

    public void setAppiTime(List<OATMModel> appiTime) {
        this.appiTime = appiTime;
    }
}
