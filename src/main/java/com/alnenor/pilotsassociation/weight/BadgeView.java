/*
 * A small red, rounded TextView that shows a count over another view. The constructor fixes its
 * look and gives it top-right FrameLayout params. setText hides it for null, empty or "0" text and
 * shows it otherwise. setTargetView puts it over a target, wrapping the target in a new
 * FrameLayout when the target's parent is not one. setBadgeMargin edits the FrameLayout params set
 * in the constructor.
 */
package com.alnenor.pilotsassociation.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count badge shown over the top-right corner of a target view; hidden while its text is
 * empty or "0".
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // Top-right gravity only works inside a FrameLayout, and setTargetView always adds the
        // badge to one.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The 8dp corner radius is half the 16dp minimum width, so the corners are fully rounded.
        setMinWidth(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        setBackground(background);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // For example, setText("3") shows the badge, while setText("0") or "" hides it.
        setVisibility(text == null || text.length() == 0 || "0".contentEquals(text) ? GONE : VISIBLE);
    }

    /** Margins in dp from the target's edges. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // The values are dp. At density 2, setBadgeMargin(0, 4, 4, 0) sets margins of 0, 8, 8 and
        // 0 px.
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(params);
    }

    /** Lays the badge over target: in target's FrameLayout, or in one put in target's place. */
    public void setTargetView(View target) {
        // Detaches from any earlier parent first, so a second call moves the badge rather than
        // failing on a view that already has a parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that is not yet in a layout gets no badge.
        if (parent == null) {
            return;
        }
        if (!(parent instanceof FrameLayout)) {
            // The wrapper takes the target's index and layout params, so the target keeps its
            // place and size while filling the wrapper.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
            parent = frame;
        }
        parent.addView(this);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; 16dp at density 1.5 gives 24.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
