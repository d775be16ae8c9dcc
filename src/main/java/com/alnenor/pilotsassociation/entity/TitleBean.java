/*
 * Holds six string fields, parentId and level among them, and does not override toString.
 */
package com.alnenor.pilotsassociation.entity;

public class TitleBean {
    public String id, image, name, parentId, level, createTime;
}
