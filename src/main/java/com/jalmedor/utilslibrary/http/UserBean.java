/*
 * Models a response whose data is the logged-in user, including the tokenHead and token that
 * ParameterUtils joins into the Authorization header.
 */
package com.jalmedor.utilslibrary.http;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class UserBean extends BaseBean {

    public User data;

    /**
     * A non-static inner class; ParameterUtils deserializes it directly from the JSON stored under
     * the user preference key.
     */
    public class User {

        public String tokenHead;
        public String token;
        public String userId;
        public String initiationStatus;
        public String userName;
        public String userGroup;
        public String userGroupName;
        public String userImage;
        public String status;
        public String avatar;
        public String easemobId;

        @Override
        public String toString() {
            // Prints only part of the fields; initiationStatus, userGroupName, userImage and
            // status are left out.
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

    @Override
    public String toString() {
        return "UserBean{" +
                "data=" + data +
                '}';
    }
}
