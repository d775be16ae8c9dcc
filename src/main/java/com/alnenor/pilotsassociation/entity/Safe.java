/*
 * Holds phonenumber and xieId strings, and toString prints both of them quoted.
 */
package com.alnenor.pilotsassociation.entity;

public class Safe {
    public String phonenumber, xieId;

    @Override
    public String toString() {
        return "Safe{" +
                "phonenumber='" + phonenumber + '\'' +
                ", xieId='" + xieId + '\'' +
                '}';
    }
}
