/*
 * Holds eight string fields, including type and status, and does not override toString.
 */
package com.alnenor.pilotsassociation.entity;

public class Notice {
    public String userId, status, createTime, id, content, userName, title, type;
}
