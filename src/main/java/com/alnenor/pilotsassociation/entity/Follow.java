/*
 * Holds a FollowRecord in data, and unlike Fans it does not extend BaseBean.
 */
package com.alnenor.pilotsassociation.entity;

public class Follow {
    public FollowRecord data;
}
