/*
 * Adds to BaseBean a data list of DisscuessBean entries.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class Disscuess extends BaseBean {
    public List<DisscuessBean> data;

}
