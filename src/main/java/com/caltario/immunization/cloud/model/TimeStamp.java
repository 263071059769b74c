/*
 * Records a maxver string for a named table under a Long id, set through the three-argument
 * constructor or through setters after the empty one.
 */
package com.caltario.immunization.cloud.model;

public class TimeStamp {
    private Long id;
    private String tableName;
    /**
     * Kept as a String, so comparing two maxver values is textual unless the caller parses them.
     */
    private String maxver;

    public TimeStamp(Long id, String tableName, String maxver) {
        this.id = id;
        this.tableName = tableName;
        this.maxver = maxver;
    }

    public TimeStamp() {
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getMaxver() {
        return maxver;
    }

    public void setMaxver(String maxver) {
        this.maxver = maxver;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
