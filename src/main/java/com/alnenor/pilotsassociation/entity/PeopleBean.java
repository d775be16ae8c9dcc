/*
 * Adds to BaseBean a data list of People entries.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class PeopleBean extends BaseBean {
    public List<People> data;
}
