// Stand-in for the Easemob demo UI (not served by any registry): takes the current chat user's name, nickname and avatar; nothing in the app reads them back, so none is kept.
package com.hyphenate.chatuidemo;

public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static DemoHelper getInstance() {
        return instance;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void setCurrentUserName(String userName) {
    }

    public static class UserProfileManager {

        public void updateCurrentUserNickName(String nickName) {
        }

        public void setCurrentUserNick(String nickName) {
        }

        public void setCurrentUserAvatar(String avatarUrl) {
        }
    }
}
