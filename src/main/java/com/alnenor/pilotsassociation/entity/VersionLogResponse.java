/*
 * Adds to BaseBean a data list of VersionLogBean entries.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class VersionLogResponse extends BaseBean {
    public List<VersionLogBean> data;
}
