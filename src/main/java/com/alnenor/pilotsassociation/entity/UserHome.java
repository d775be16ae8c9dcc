/*
 * Adds a single UserHomeBean data field to BaseBean.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class UserHome extends BaseBean {
    public UserHomeBean data;
}
