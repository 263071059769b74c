package com.caltario.immunization.cloud.model;

/**
 * The message of the verification-code answer: field1 is the text to encode, field2 the key
 * (Des3.encode(field1, field2)).
 */
public class CodeMessageModel {
    private String field1;
    private String field2;

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }
}
