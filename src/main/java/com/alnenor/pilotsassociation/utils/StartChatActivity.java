package com.alnenor.pilotsassociation.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jalmedor.utilslibrary.ToastUtils;

/**
 * Opens the group chat of a discussion by its Easemob id.
 */
public class StartChatActivity {

    public static void start(Context context, String easemobId, String title) {
        // A group whose chat has not been created yet has no id
        if (TextUtils.isEmpty(easemobId)) {
            ToastUtils.showShort("该群组尚未创建,请稍后再试");
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", easemobId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
