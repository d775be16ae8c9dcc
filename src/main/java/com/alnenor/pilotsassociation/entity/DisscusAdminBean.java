/*
 * Holds seven string fields, including cate1Name, cate2Name and approveState, and does not
 * override toString.
 */
package com.alnenor.pilotsassociation.entity;

public class DisscusAdminBean {
    public String cate1Name, cate2Name, approveState, id, title, image, nameString;
}
