// Stand-in for the Easemob demo UI (not served by any registry): a plain group chat screen showing the chat's title and id.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String userId = getIntent().getStringExtra("userId");
        setTitle(title != null ? title : userId);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setText(title != null ? title : "群聊");
        TextView idView = new TextView(this);
        idView.setText(userId);
        layout.addView(titleView);
        layout.addView(idView);
        setContentView(layout);
    }
}
