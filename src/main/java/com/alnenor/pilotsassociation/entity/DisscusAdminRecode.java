/*
 * Wraps DisscusAdminBean records with total and size kept as strings.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class DisscusAdminRecode {
    public List<DisscusAdminBean> records;
    public String total;
    public String size;
}
