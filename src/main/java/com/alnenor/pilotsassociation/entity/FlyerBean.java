/*
 * Holds nine strings. Each of planeType, organization and school has a matching id field.
 */
package com.alnenor.pilotsassociation.entity;

public class FlyerBean {
    public String organization, school, post, area, planeType, entrance, planeTypeId, organizationId, schoolId;

    /**
     * Prints six fields and leaves out planeTypeId, organizationId and schoolId, so the ids never
     * appear in this output.
     */
    @Override
    public String toString() {
        return "FlyerBean{" +
                "planeType='" + planeType + '\'' +
                ", organization='" + organization + '\'' +
                ", school='" + school + '\'' +
                ", post='" + post + '\'' +
                ", area='" + area + '\'' +
                ", entrance='" + entrance + '\'' +
                '}';
    }
}
