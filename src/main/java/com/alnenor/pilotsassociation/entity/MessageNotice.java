/*
 * Holds eleven string fields, with status, readStatus and state kept apart and unparsed.
 */
package com.alnenor.pilotsassociation.entity;

public class MessageNotice {
    public String userId, status, createTime, id, content, createBy, title, seeTime, type,readStatus,state;
}
