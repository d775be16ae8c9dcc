/*
 * Holds four user strings for one FollowRecord entry.
 */
package com.alnenor.pilotsassociation.entity;

public class FollowBean {
    public String userGroupName, userId, userName, userImage;
}
