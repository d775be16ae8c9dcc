/*
 * Holds a Serializable home profile of eleven strings, with counts such as focusNum kept as text.
 */
package com.alnenor.pilotsassociation.entity;

import java.io.Serializable;

public class UserHomeBean implements Serializable {
    public String userImage, userId, focusNum, beFocusNum, essayNum, userName, focusState, backgroundImage, userGroupName, description, easemobId;
}
