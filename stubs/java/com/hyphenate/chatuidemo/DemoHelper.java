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

    public String getCurrentUserName() {
        return currentUserName;
    }

    /** Nothing in the app reads the chat profile back, so it isn't kept. */
    public static class UserProfileManager {

        public void updateCurrentUserNickName(String nickName) {
        }

        public void setCurrentUserNick(String nickName) {
        }

        public void setCurrentUserAvatar(String avatarUrl) {
        }
    }
}
