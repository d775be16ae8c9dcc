/*
 * Holds twelve string fields: discussId plus user details such as userName, school and flight.
 */
package com.alnenor.pilotsassociation.entity;

public class DisscusAdminDetailRecordBean {
    public String discussId, area, organization, userGroupName,entrance, school, runtype, flight, userName, userId, userImage, hospital;

}
