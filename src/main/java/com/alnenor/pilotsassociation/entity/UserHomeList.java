/*
 * Adds a UserHomeRecord data field to BaseBean, and it holds CircleBean records.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class UserHomeList extends BaseBean {
    public UserHomeRecord data;
}
