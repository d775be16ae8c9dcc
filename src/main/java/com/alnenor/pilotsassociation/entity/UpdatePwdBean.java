/*
 * Holds one mobile string. The one-argument constructor is the only one declared, so no no-arg
 * constructor exists.
 */
package com.alnenor.pilotsassociation.entity;

public class UpdatePwdBean {

    /**
     * mobile : string
     */

    public String mobile;

    public UpdatePwdBean(String mobile) {
        this.mobile = mobile;
    }
}
