/*
 * Adds a DisscusAdminDetailRecord data field to BaseBean, and it holds
 * DisscusAdminDetailRecordBean records.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class DisscusAdminDetail extends BaseBean {
    public DisscusAdminDetailRecord data;
}
