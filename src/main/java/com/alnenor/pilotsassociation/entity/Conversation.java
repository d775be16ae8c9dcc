/*
 * Adds to BaseBean a data list of Module entries.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class Conversation extends BaseBean {
    public List<Module> data;
}
