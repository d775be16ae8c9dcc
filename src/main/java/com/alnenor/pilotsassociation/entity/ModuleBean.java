/*
 * Adds to BaseBean a data list of Module entries.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class ModuleBean extends BaseBean {
    public List<Module> data;

    /**
     * List.toString calls each Module's toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "ModuleBean{" +
                "data=" + data +
                '}';
    }
}
