/*
 * Wraps the records list of CircleBean entries that Circle.data carries.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class CircleModle {
    public List<CircleBean> records;
}
