/*
 * Links a header string to a username and a child code under a Long id, created through the
 * four-argument constructor or created empty and then filled by setters.
 */
package com.caltario.immunization.cloud.model;

public class MyBabyHeaderModel {
    /**
     * Boxed Long, so it is null on an instance built with the no-argument constructor.
     */
    private Long id;
    private String username;
    private String chilCode;
    private String header;

    /**
     * Stores the arguments unchanged, in the order id, username, chilCode, header.
     */
    public MyBabyHeaderModel(Long id, String username, String chilCode, String header) {
        this.id = id;
        this.username = username;
        this.chilCode = chilCode;
        this.header = header;
    }

    public MyBabyHeaderModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChilCode() {
        return chilCode;
    }

    public void setChilCode(String chilCode) {
        this.chilCode = chilCode;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
