/*
 * Holds userId, easemobId, userImage and userName strings for one PeopleBean entry.
 */
package com.alnenor.pilotsassociation.entity;

public class People {
    public String userId, easemobId, userImage, userName;
}
