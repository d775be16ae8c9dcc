/*
 * Holds organization, id, school and planeType strings for one OrgResponse entry.
 */
package com.alnenor.pilotsassociation.entity;

public class OrgBean {
    public String organization, id, school, planeType;
}
