/*
 * Adds to BaseBean a data list of OrgBean entries.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class OrgResponse extends BaseBean {
    public List<OrgBean> data;
}
