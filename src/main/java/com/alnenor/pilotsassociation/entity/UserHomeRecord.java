/*
 * Wraps CircleBean records with total and size kept as strings.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class UserHomeRecord {
    public String total;
    public String size;
    public List<CircleBean> records;
}
