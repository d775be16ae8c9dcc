/*
 * Holds eight comment fields as strings, including commentLikeState, and does not override
 * toString.
 */
package com.alnenor.pilotsassociation.entity;

public class CommentBean {
    public String userId, createTime, id, content, createBy, userName, userImage, commentLikeState;
}
