/*
 * Adds a CateAndDiscuss data field to BaseBean.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class CateList extends BaseBean {
    public CateAndDiscuss data;

    /**
     * CateAndDiscuss declares no toString, so data prints in Object's default class-and-hash form,
     * or as null.
     */
    @Override
    public String toString() {
        return "CateList{" +
                "data=" + data +
                '}';
    }
}
