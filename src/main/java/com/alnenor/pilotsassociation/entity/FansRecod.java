/*
 * Wraps FansBean records with total and size kept as strings.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class FansRecod {
    public List<FansBean> records;
    public String total, size;
}
