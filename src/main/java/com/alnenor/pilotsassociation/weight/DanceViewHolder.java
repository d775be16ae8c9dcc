/*
 * Looks up views under the root given at construction, with a generic getView and typed wrappers
 * for the widget kinds the screens use. Each call searches the root again with findViewById;
 * nothing is cached. The context argument is not kept.
 */
package com.alnenor.pilotsassociation.weight;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

/**
 * Finds views by id under one root view (a screen's content view or a fragment's view).
 */
public class DanceViewHolder {

    private final View root;

    public DanceViewHolder(Context context, View root) {
        this.root = root;
    }

    /**
     * The unchecked cast is only checked where the result is assigned. Asking for the wrong type
     * throws ClassCastException in the caller, and an id that is not found returns null.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) root.findViewById(id);
    }

    /**
     * Each typed wrapper fixes V through its return type and returns null when the id is not found
     * under root.
     */
    public TextView getTextView(int id) {
        return getView(id);
    }

    public EditText getEditText(int id) {
        return getView(id);
    }

    public Button getButton(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public LinearLayout getLinearLayout(int id) {
        return getView(id);
    }

    public RelativeLayout getRelativeLayout(int id) {
        return getView(id);
    }

    public RecyclerView getRecycleview(int id) {
        return getView(id);
    }

    public XRecyclerView getXRecyclerView(int id) {
        return getView(id);
    }

    public SwitchCompat getSwitchCompat(int id) {
        return getView(id);
    }

    public TabLayout getTabLayout(int id) {
        return getView(id);
    }

    public ViewPager getViewPager(int id) {
        return getView(id);
    }

    public WebView getWebView(int id) {
        return getView(id);
    }

    public Banner getBanner(int id) {
        return getView(id);
    }
}
