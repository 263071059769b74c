/*
 * Holds one comment entry: a Long id plus back time, pjtype, reply content, sug code and
 * suggestion text, all as strings, with a full constructor and getters and setters.
 */
package com.caltario.immunization.cloud.model;

public class MyCommentMessageItemModel {
    private Long id;
    /**
     * The snake_case names carry into accessor names such as getBack_time, so any code or mapping
     * that matches on property names must use the underscore forms.
     */
    private String back_time;
    private String pjtype;
    private String reply_cont;
    private String sugCode;
    private String suggestion;

    /**
     * Arguments are assigned by position, and swapping two adjacent String arguments still
     * compiles, so callers must keep the declared order.
     */
    public MyCommentMessageItemModel(Long id, String back_time, String pjtype, String reply_cont, String sugCode, String suggestion) {
        this.id = id;
        this.back_time = back_time;
        this.pjtype = pjtype;
        this.reply_cont = reply_cont;
        this.sugCode = sugCode;
        this.suggestion = suggestion;
    }

    public MyCommentMessageItemModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBack_time() {
        return back_time;
    }

    public void setBack_time(String back_time) {
        this.back_time = back_time;
    }

    public String getPjtype() {
        return pjtype;
    }

    public void setPjtype(String pjtype) {
        this.pjtype = pjtype;
    }

    public String getReply_cont() {
        return reply_cont;
    }

    public void setReply_cont(String reply_cont) {
        this.reply_cont = reply_cont;
    }

    public String getSugCode() {
        return sugCode;
    }

    public void setSugCode(String sugCode) {
        this.sugCode = sugCode;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
