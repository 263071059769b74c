/*
 * Carries the fields of a login answer's message as five strings with getters and setters and no
 * logic. There is no constructor beyond the default, so any field the answer lacks stays null.
 */
package com.caltario.immunization.cloud.model;

/**
 * The message of the login answer.
 */
public class LoginMessageModel {
    private String token;
    private String username;
    private String sex;
    private String nickname;
    /**
     * head is stored as a plain string, and nothing here checks its format.
     */
    private String head;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
