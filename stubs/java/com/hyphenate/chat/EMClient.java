// Stand-in for the Easemob chat SDK (not served by any registry): no chat server; login and logout always succeed.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {

    private static final EMClient instance = new EMClient();
    private final GroupManager groupManager = new GroupManager();
    private final ChatManager chatManager = new ChatManager();
    private final PushManager pushManager = new PushManager();
    private final Options options = new Options();

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        // The callback runs at once on the caller's thread in this stub; the Easemob SDK calls it
        // later from its own thread.
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        callback.onSuccess();
    }

    public GroupManager groupManager() {
        return groupManager;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public PushManager pushManager() {
        return pushManager;
    }

    public Options getOptions() {
        return options;
    }

    public static class GroupManager {
        public void loadAllGroups() {
        }
    }

    public static class ChatManager {
        public void loadAllConversations() {
        }
    }

    public static class PushManager {
        public void updatePushNickname(String nickname) throws HyphenateException {
        }
    }

    public static class Options {
        public void setAutoLogin(boolean autoLogin) {
        }
    }
}
