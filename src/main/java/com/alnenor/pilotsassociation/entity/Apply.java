/*
 * Adds to BaseBean a data field that carries an ApplyRecord of ApplyBean entries.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class Apply extends BaseBean {
    public ApplyRecord data;
}
