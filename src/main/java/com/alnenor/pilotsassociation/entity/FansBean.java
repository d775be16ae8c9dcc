/*
 * Holds five user strings, including focusState, for one FansRecod entry.
 */
package com.alnenor.pilotsassociation.entity;

public class FansBean {
    public String userName, userId, userImage, userGroupName, focusState;
}
