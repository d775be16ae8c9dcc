/*
 * Adds a single PersonHomeBean data field to BaseBean.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class PersonHome extends BaseBean {
    public PersonHomeBean data;
}
