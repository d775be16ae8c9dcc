/*
 * Adds to BaseBean a Serializable data field of the nested User type, whose eleven strings include
 * token and tokenHead.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.io.Serializable;

public class UserBean extends BaseBean implements Serializable {

    public User data;

    /**
     * Concatenation calls User's own toString for data, or prints null when data is unset.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "data=" + data +
                '}';
    }

    /**
     * User is non-static, so each User needs an enclosing UserBean to be created, and serializing
     * a User also writes that UserBean.
     */
    public class User implements Serializable {
        public String status,tokenHead, avatar, userName, userId, userGroup, token, easemobId, userImage, userGroupName, initiationStatus;

        /**
         * Prints seven of the eleven fields, leaving out status, userImage, userGroupName and
         * initiationStatus.
         */
        @Override
        public String toString() {
            return "UserBean{" +
                    "tokenHead='" + tokenHead + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userGroup='" + userGroup + '\'' +
                    ", token='" + token + '\'' +
                    ", easemobId='" + easemobId + '\'' +
                    '}';
        }
    }
}
