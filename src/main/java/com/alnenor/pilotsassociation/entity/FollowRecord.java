/*
 * Wraps FollowBean records with total and size kept as strings.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class FollowRecord {
    public List<FollowBean> records;
    public String total;
    public String size;
}
