/*
 * Carries six public String fields, filled in one constructor call and still writable afterwards.
 */
package com.alnenor.pilotsassociation.entity.eventbus;

public class CateMessage {
    public String cate1;
    public String cate2;
    public String discussId;
    public String cate1_str;
    public String cate2_str;
    public String discussId_str;

    /**
     * All six parameters are Strings, so swapped arguments still compile; they are stored in the
     * order the fields are declared.
     */
    public CateMessage(String cate1, String cate2, String discussId, String cate1_str, String cate2_str, String discussId_str) {
        this.cate1 = cate1;
        this.cate2 = cate2;
        this.discussId = discussId;
        this.cate1_str = cate1_str;
        this.cate2_str = cate2_str;
        this.discussId_str = discussId_str;
    }
}
