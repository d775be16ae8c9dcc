/*
 * Adds a FansRecod data field to BaseBean, and it holds FansBean records.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class Fans extends BaseBean {
    public FansRecod data;
}
