/*
 * Adds a DisscusAdminRecode data field to BaseBean, and it holds DisscusAdminBean records.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class DisscusAdmin extends BaseBean {
    public DisscusAdminRecode data;
}
