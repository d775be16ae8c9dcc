/*
 * A Builder collects texts, an optional input and the callbacks; build then lays out a vertical
 * column of title, scrollable message, input box and button row, shows the dialog and sizes its
 * window. The click handlers read confirmClick and cancelClick from the Builder at click time, so
 * setting them after build still takes effect. Each build makes a new dialog from the Builder's
 * current fields.
 */
package com.jalmedor.utilslibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Message dialog built in code: title, message, optional input box and one or two buttons.
 * build() shows it. Buttons do not dismiss it: the click callbacks do (a button without a
 * callback just dismisses). Back does not close it.
 */
public class UDialog {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Only confirmText has a default. A null title or msg leaves that part out, and a null
         * cancelText gives a single button.
         */
        private String title, msg, hint, inputText, confirmText = "确定", cancelText;
        private int gravity = Gravity.CENTER;
        private boolean withInput;
        private ConfirmClick confirmClick;
        private CancelClick cancelClick;

        Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Calling this is what adds the input box, even when hint and text are both null.
         */
        public Builder input(String hint, String text) {
            this.hint = hint;
            this.inputText = text;
            withInput = true;
            return this;
        }

        /**
         * Passing only a confirm label also clears any cancel label set before, leaving one
         * button.
         */
        public Builder button(String confirm) {
            return button(confirm, null);
        }

        public Builder button(String confirm, String cancel) {
            confirmText = confirm;
            cancelText = cancel;
            return this;
        }

        /** Gravity of the message text (centred by default). */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder confirmClick(ConfirmClick confirmClick) {
            this.confirmClick = confirmClick;
            return this;
        }

        public Builder cancelClick(CancelClick cancelClick) {
            this.cancelClick = cancelClick;
            return this;
        }

        public Dialog build() {
            final Dialog dialog = new Dialog(context);
            // A window feature has to be requested before content is set, which happens further
            // down.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView tv = text(title, 18);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                root.addView(tv);
            }
            if (msg != null) {
                TextView tv = text(msg, 15);
                // Only the message takes this gravity; the title and buttons keep the centring
                // from text.
                tv.setGravity(gravity);
                ScrollView scroll = new ScrollView(context);
                scroll.addView(tv);
                // Weight lets a long message shrink and scroll instead of pushing the buttons away.
                root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // Final so that the confirm listener can read the box's current text when clicked.
            final EditText input = withInput ? new EditText(context) : null;
            if (input != null) {
                input.setHint(hint);
                input.setText(inputText);
                root.addView(input);
            }
            LinearLayout buttons = new LinearLayout(context);
            // Added before confirm, so the cancel button sits on the left, and with weight 1 on
            // both the buttons split the row evenly.
            if (cancelText != null) {
                TextView cancel = text(cancelText, 16);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelClick != null) cancelClick.onCancelClick(dialog);
                        else dialog.dismiss();
                    }
                });
                buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            TextView confirm = text(confirmText, 16);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClick != null) confirmClick.onConfirmClick(input == null ? "" : input.getText().toString(), dialog);
                    else dialog.dismiss();
                }
            });
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.show();
            // Width is 85% of the screen width in pixels, so 1080 px gives 918, and height wraps
            // the content.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        private TextView text(String s, int sp) {
            TextView tv = new TextView(context);
            // 12 dp of padding on every side, and setTextSize below takes sp.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(sp);
            tv.setText(s);
            return tv;
        }
    }
}
