/*
 * Shows two text choices and a cancel row in a title-less Dialog pinned full-width to the bottom.
 * Each constructor stores its own listener type and leaves the other null. The shared click
 * handler reads the tapped row's text and calls whichever listener is set. row and showAtBottom
 * are package-level helpers that BottomListDialog also calls, so their styling and placement apply
 * to both dialogs.
 */
package com.alnenor.pilotsassociation.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;

/**
 * Two choices and a cancel row at the bottom of the screen. Picking one closes it and reports the
 * choice's text.
 */
public class BottomSingleDialog {

    public interface DialogClickListener {
        void selectItem(View view, String content);
    }

    public interface SelectedListener {
        void onSelected(View view, String content);
    }

    private final Context context;
    /**
     * Only the listener for the constructor used is set; the other stays null, hence the null
     * checks in the click handler.
     */
    private DialogClickListener clickListener;
    private SelectedListener selectedListener;

    public BottomSingleDialog(Context context, DialogClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    public BottomSingleDialog(Context context, SelectedListener listener) {
        this.context = context;
        this.selectedListener = listener;
    }

    public void dispaly(String first, String second) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getColor(R.color.white));
        // One handler serves both choice rows and tells them apart only by their text, so the
        // listener gets the label, not an index.
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cast holds because both choice rows are TextViews built by row.
                String content = ((TextView) v).getText().toString();
                if (clickListener != null) clickListener.selectItem(v, content);
                if (selectedListener != null) selectedListener.onSelected(v, content);
            }
        };
        layout.addView(row(context, first, choose));
        layout.addView(row(context, second, choose));
        layout.addView(row(context, context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        showAtBottom(dialog, layout);
    }

    static TextView row(Context context, String text, View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // The size is in sp, the TextView default unit.
        row.setTextSize(16);
        row.setTextColor(context.getColor(R.color.text));
        // 50dp converted to pixels and truncated; at density 2.625 that is 131 px.
        row.setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        row.setOnClickListener(listener);
        return row;
    }

    static void showAtBottom(Dialog dialog, View content) {
        // setLayout comes after setContentView; a MATCH_PARENT width spreads the sheet across the
        // screen.
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
