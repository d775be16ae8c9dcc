// Stand-in for the Easemob demo UI (not served by any registry): keeps the current chat user's name, nickname and avatar.
package com.hyphenate.chatuidemo;

public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    public static DemoHelper getInstance() {
        return instance;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    public static class UserProfileManager {

        private String nick;
        private String avatar;

        public void updateCurrentUserNickName(String nickName) {
            nick = nickName;
        }

        public void setCurrentUserNick(String nickName) {
            nick = nickName;
        }

        public void setCurrentUserAvatar(String avatarUrl) {
            avatar = avatarUrl;
        }
    }
}
