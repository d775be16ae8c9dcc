/*
 * Holds one apply entry as seven string fields, read and set directly because they are public.
 */
package com.alnenor.pilotsassociation.entity;

public class ApplyBean {
    public String apprveState, discussName, applyTime, cateName, id, discussImage, easemobId;

    /**
     * Prints five of the seven fields. discussImage and easemobId are left out, and a null field
     * prints as the text null.
     */
    @Override
    public String toString() {
        return "ApplyBean{" +
                "apprveState='" + apprveState + '\'' +
                ", discussName='" + discussName + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", cateName='" + cateName + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
