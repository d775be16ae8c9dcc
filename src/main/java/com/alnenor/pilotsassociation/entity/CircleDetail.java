/*
 * Adds a single CircleBean data field to BaseBean, where Circle holds a list instead.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class CircleDetail extends BaseBean {
    public CircleBean data;
}
