/*
 * Holds a Serializable home profile in which every field is a string except userGroupId.
 */
package com.alnenor.pilotsassociation.entity;

import java.io.Serializable;

public class PersonHomeBean implements Serializable {
    public String status, initiationStatus, vipDieTime, easemobId, initiation, beFocusNum, essayNum, focusNum, backgroundImage, userImage;
    /**
     * userGroupId reads 0 when it is never assigned, while the string fields read null.
     */
    public int userGroupId;
    public String userId, userName;

    public String userGroupName;
}
