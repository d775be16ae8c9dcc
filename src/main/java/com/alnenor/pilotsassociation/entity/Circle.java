/*
 * Adds a CircleModle data field to BaseBean, and it holds a list of CircleBean records.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class Circle extends BaseBean {
    public CircleModle data;
}
