/*
 * Adds a single FlyerBean data field to BaseBean.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class FlyerResponse extends BaseBean {
    public FlyerBean data;
}
