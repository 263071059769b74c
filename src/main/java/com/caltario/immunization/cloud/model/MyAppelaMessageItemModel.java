/*
 * Record of an appela string tied to a child code and a parent's user name under a Long id, built
 * all at once or built empty and filled by setters.
 */
package com.caltario.immunization.cloud.model;

public class MyAppelaMessageItemModel {
    /**
     * Boxed Long, so the id stays null when the no-argument constructor is used.
     */
    private Long id;
    private String appela;
    private String chilCode;
    //家长姓名
    private String userName;

    /**
     * Copies all four arguments as given, with no null or format checks.
     */
    public MyAppelaMessageItemModel(Long id, String appela, String chilCode, String userName) {
        this.id = id;
        this.appela = appela;
        this.chilCode = chilCode;
        this.userName = userName;
    }

    public MyAppelaMessageItemModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppela() {
        return appela;
    }

    public void setAppela(String appela) {
        this.appela = appela;
    }

    public String getChilCode() {
        return chilCode;
    }

    public void setChilCode(String chilCode) {
        this.chilCode = chilCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
