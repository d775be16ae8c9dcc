/*
 * Wraps DisscusAdminDetailRecordBean records with total and size kept as strings.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class DisscusAdminDetailRecord {
    public String total, size;
    public List<DisscusAdminDetailRecordBean> records;
}
