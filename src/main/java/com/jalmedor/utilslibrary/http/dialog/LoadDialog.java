// Loading dialog shown while a request runs: a small spinner with an optional message.
package com.jalmedor.utilslibrary.http.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadDialog extends Dialog {

    /**
     * The Activity found by unwrapping the context, or null when there is none, in which case show
     * and dismiss run unchecked.
     */
    private Activity activity;

    public LoadDialog(Context context, boolean cancelable, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        // Taps outside never close it, even when cancelable lets the back key cancel it.
        setCanceledOnTouchOutside(false);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setPadding(pad, 0, 0, 0);
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
        // Strips ContextWrapper layers until it reaches an Activity or a plain Context, so a
        // themed wrapper around an Activity still yields that Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) activity = (Activity) context;
    }

    // 页面关闭后不显示, 销毁后不关闭, 以免迟到的回调抛出异常
    @Override
    public void show() {
        if (activity == null || !(activity.isFinishing() || activity.isDestroyed())) super.show();
    }

    @Override
    public void dismiss() {
        if (activity == null || !activity.isDestroyed()) super.dismiss();
    }
}
