/*
 * Wraps the records list of ApplyBean entries held by Apply.data. The list stays null until it is
 * assigned.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class ApplyRecord {
    public List<ApplyBean> records;
}
