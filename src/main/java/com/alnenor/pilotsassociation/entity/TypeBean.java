/*
 * Adds to BaseBean a data list of CateBean entries.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class TypeBean extends BaseBean {
    public List<CateBean> data;
}
