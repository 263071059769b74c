package com.caltario.immunization.cloud.model;

import java.util.List;

/**
 * The message of the bind-a-baby answer: the baby's code and the phone numbers to choose from.
 */
public class FocusMessageModel {
    private String chilCode;
    private List<String> tel;

    public String getChilCode() {
        return chilCode;
    }

    public void setChilCode(String chilCode) {
        this.chilCode = chilCode;
    }

    public List<String> getTel() {
        return tel;
    }

    public void setTel(List<String> tel) {
        this.tel = tel;
    }
}
