package com.caltario.immunization.cloud.model;

/**
 * Only the type of a push's extras, read by MyReceiver to pick the push kind.
 */
public class JpushModel {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
