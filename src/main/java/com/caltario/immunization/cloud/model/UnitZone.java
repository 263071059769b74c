/*
 * Serializable pair of a zone GB code and a zone name, both strings, set by the two-argument
 * constructor or by setters after the empty one.
 */
package com.caltario.immunization.cloud.model;

import java.io.Serializable;

public class UnitZone implements Serializable {
    /**
     * A fixed UID keeps serialized forms readable while the fields change compatibly.
     */
    private static final long serialVersionUID = -8931103713171635198L;
    private String zoneGb;
    private String zoneName;

    public UnitZone(String zoneGb, String zoneName) {
        this.zoneGb = zoneGb;
        this.zoneName = zoneName;
    }

    public UnitZone() {
    }

    public String getZoneGb() {
        return zoneGb;
    }

    public void setZoneGb(String zoneGb) {
        this.zoneGb = zoneGb;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
